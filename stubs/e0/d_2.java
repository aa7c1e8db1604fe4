package e0;

import android.app.Activity;

import z0.i_2;

/**
 * Stand-in for AndroidX's splash-screen step of Android 12 and up (AndroidX internals); it hands
 * the activity over to its post-splash theme as {@link i_2#A()} does.
 */
public class d_2 extends i_2 {

    public d_2(Activity activity) {
        super(0, activity);
    }
}
