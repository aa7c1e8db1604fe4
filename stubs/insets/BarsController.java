package insets;

/**
 * Stand-in for AndroidX's window insets controller (AndroidX internals): the two calls of the app's
 * full-screen step.
 */
public abstract class BarsController {

    /** Hidden system bars come back only briefly on a swipe. */
    public abstract void showBarsBySwipe();

    /** Hides the system bars of the given types: 1 the status bar, 2 the navigation bar. */
    public abstract void hide(int types);
}
