package result;

import android.content.Intent;

/**
 * Stand-in for AndroidX's activity result (AndroidX internals).
 */
public class ActivityResultData {

    public final int resultCode;
    public final Intent data;

    public ActivityResultData(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
