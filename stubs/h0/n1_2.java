package h0;

import android.view.Window;

import z0.i_2;

/**
 * Stand-in for AndroidX's window insets controller of API 26 to 29 (AndroidX internals).
 */
public class n1_2 extends m1_2 {

    public n1_2(Window window, i_2 keyboard, int mode) {
        super(window, keyboard, mode);
    }
}
