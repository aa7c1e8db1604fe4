package splash;

import android.app.Activity;

/**
 * Stand-in for AndroidX's splash-screen step of Android 12 and up (AndroidX internals); it hands
 * the activity over to its post-splash theme as {@link SplashScreenStep#install()} does.
 */
public class SplashScreenStep31 extends SplashScreenStep {

    public SplashScreenStep31(Activity activity) {
        super(0, activity);
    }
}
