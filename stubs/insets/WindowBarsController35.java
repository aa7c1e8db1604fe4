package insets;

import android.view.Window;

/**
 * Stand-in for AndroidX's window insets controller of API 35 and up (AndroidX internals).
 */
public class WindowBarsController35 extends WindowBarsController {

    public WindowBarsController35(Window window, KeyboardController keyboard, int mode) {
        super(window, keyboard, mode);
    }
}
