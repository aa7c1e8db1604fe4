package splash;

import android.app.Activity;
import android.util.TypedValue;

/**
 * Stand-in for AndroidX's splash-screen step (AndroidX internals).
 */
public class SplashScreenStep {

    private final Activity activity;

    public SplashScreenStep(int kind, Activity activity) {
        this.activity = activity;
    }

    /** Installs the splash: the activity leaves its launch theme for the theme that it names as postSplashScreenTheme. */
    public void install() {
        int attr = activity.getResources().getIdentifier("postSplashScreenTheme", "attr", activity.getPackageName());
        TypedValue theme = new TypedValue();
        if (attr != 0 && activity.getTheme().resolveAttribute(attr, theme, true)) {
            activity.setTheme(theme.resourceId);
        }
    }
}
