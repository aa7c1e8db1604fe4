package result;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Stand-in for AndroidX's activity-result launcher (AndroidX internals): starts an intent sender
 * for a result under its request code.
 */
public class ActivityLauncher {

    private final Activity activity;
    private final int requestCode;

    public ActivityLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(IntentRequest request) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(request.intentSender, requestCode, request.fillInIntent,
            request.flagsMask, request.flagsValues, 0);
    }
}
