package insets;

import android.view.View;

/**
 * Stand-in for AndroidX's keyboard controller of a window's view (AndroidX internals), which the
 * full-screen step only hands on.
 */
public class KeyboardController {

    public KeyboardController(View view) {
    }
}
