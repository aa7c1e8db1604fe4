package z0;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;

/**
 * Stand-in for two AndroidX helpers under this name (AndroidX internals): the keyboard controller
 * of a window's view, which the full-screen step only hands on, and, with an activity, the
 * splash-screen step.
 */
public class i_2 {

    private final Activity activity;

    public i_2(View view) {
        this.activity = null;
    }

    public i_2(int kind, Activity activity) {
        this.activity = activity;
    }

    /** Installs the splash: the activity leaves its launch theme for the theme that it names as postSplashScreenTheme. */
    public void A() {
        int attr = activity.getResources().getIdentifier("postSplashScreenTheme", "attr", activity.getPackageName());
        TypedValue theme = new TypedValue();
        if (attr != 0 && activity.getTheme().resolveAttribute(attr, theme, true)) {
            activity.setTheme(theme.resourceId);
        }
    }
}
