package androidx.emoji2.text;

/**
 * Stand-in for the device's Google services for location settings (a device service): the call
 * builder, under the name and fields the app uses: {@code c} the call, {@code d} the features it
 * needs.
 */
public class r_2 {

    public Object c;
    public Object d;

    public r_2(int kind, boolean autoResolve) {
    }
}
