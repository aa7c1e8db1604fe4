/*
 * Static wrappers for WindowInsets.Builder and WindowInsetsController calls, letting
 * version-guarded callers set insets, make hidden system bars reappear on swipe, and switch the
 * light appearance of the status and navigation bars on or off.
 */
package com.taldenor.app;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * {@link WindowInsets.Builder} ve {@link WindowInsetsController} çağrıları için yardımcılar.
 */
public abstract class InsetsCompat {

    public static void setInsets(WindowInsets.Builder b, int tip, Insets ins) {
        b.setInsets(tip, ins);
    }

    public static void setBarsBehavior(android.view.WindowInsetsController ic) {
        ic.setSystemBarsBehavior(
            android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        );
    }

    public static void setLightStatusBars(android.view.WindowInsetsController ic) {
        // setSystemBarsAppearance changes only the bits named in the second argument, the mask, so
        // passing the flag as both value and mask turns it on and leaves every other appearance
        // bit untouched.
        ic.setSystemBarsAppearance(
            android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static void clearLightStatusBars(android.view.WindowInsetsController ic) {
        // A value of 0 under the same mask clears just this one bit and keeps the rest as they
        // were.
        ic.setSystemBarsAppearance(
            0,
            android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static void setLightNavigationBars(android.view.WindowInsetsController ic) {
        ic.setSystemBarsAppearance(
            android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
            android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }

    public static void clearLightNavigationBars(android.view.WindowInsetsController ic) {
        ic.setSystemBarsAppearance(
            0,
            android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }
}
