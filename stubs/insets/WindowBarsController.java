package insets;

import android.view.View;
import android.view.Window;

import com.taldenor.app.InsetsCompat;

/**
 * Stand-in for AndroidX's window insets controller (AndroidX internals). Mode 1 uses the window's
 * own insets controller (API 30 and up), mode 0 the decor view's system-UI flags.
 */
public class WindowBarsController extends BarsController {

    private final Window window;
    private final int mode;

    public WindowBarsController(Window window, KeyboardController keyboard, int mode) {
        this.window = window;
        this.mode = mode;
    }

    @Override
    public void showBarsBySwipe() {
        // The flag path only adds IMMERSIVE_STICKY, while AndroidX also clears
        // SYSTEM_UI_FLAG_IMMERSIVE for this behavior.
        if (mode == 1) InsetsCompat.setBarsBehavior(window.getInsetsController());
        else addFlags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void hide(int types) {
        if (mode == 1) {
            window.getInsetsController().hide(types);
            return;
        }
        if ((types & 1) != 0) addFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
        if ((types & 2) != 0) addFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void addFlags(int flags) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }
}
