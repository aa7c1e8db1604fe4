package androidx.fragment.app;

/**
 * Stand-in for AndroidX's activity-result contract (AndroidX internals); the app uses the one that
 * starts an intent sender for a result.
 */
public class k0_2 {

    public k0_2(int kind) {
    }
}
