package result;

/**
 * Stand-in for AndroidX's activity-result contract (AndroidX internals); the app uses the one that
 * starts an intent sender for a result.
 */
public class StartIntentSenderForResult {

    /**
     * The kind argument is ignored, and unlike AndroidX's contract this one builds no intent and
     * parses no result.
     */
    public StartIntentSenderForResult(int kind) {
    }
}
