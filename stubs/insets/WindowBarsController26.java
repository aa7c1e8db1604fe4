package insets;

import android.view.Window;

/**
 * Stand-in for AndroidX's window insets controller of API 26 to 29 (AndroidX internals).
 */
public class WindowBarsController26 extends WindowBarsController {

    public WindowBarsController26(Window window, KeyboardController keyboard, int mode) {
        super(window, keyboard, mode);
    }
}
