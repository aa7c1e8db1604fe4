package activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import result.ActivityLauncher;
import result.ActivityResultData;
import result.StartIntentSenderForResult;

/**
 * Stand-in for the AndroidX activity that the bridge runtime's activity extends (AndroidX
 * internals): results of activities launched through a registered {@link ActivityLauncher} go to
 * that launcher's callback.
 */
public class HostActivity extends Activity {

    private final List<Consumer<ActivityResultData>> resultCallbacks = new ArrayList<>();

    /**
     * Unlike AndroidX, which throws once the activity has started and picks random codes, this
     * stub registers at any time.
     */
    public ActivityLauncher registerForActivityResult(StartIntentSenderForResult contract, Consumer<ActivityResultData> callback) {
        resultCallbacks.add(callback);
        // Request codes start at 1, one for each registered callback.
        return new ActivityLauncher(this, resultCallbacks.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode >= 1 && requestCode <= resultCallbacks.size()) {
            resultCallbacks.get(requestCode - 1).accept(new ActivityResultData(resultCode, data));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
