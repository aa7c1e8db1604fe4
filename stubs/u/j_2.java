package u;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for AndroidX's notification builder (AndroidX internals), under the name and field
 * letters the app uses. {@link #a()} builds a real notification on the given channel.
 */
public class j_2 {

    private static final int MAX_TEXT = 5 * 1024;

    private final Context context;
    private final String channelId;
    /** The notification being built: its small icon and flags. */
    public final Notification s = new Notification();
    /** Colour. */
    public int n;
    /** Title. */
    public CharSequence e;
    /** Text. */
    public CharSequence f;
    /** Opened when the notification is tapped. */
    public PendingIntent g;
    /** Silent: no sound, no vibration. */
    public boolean t;
    /** Category. */
    public String l;
    /** Visibility on the lock screen. */
    public int q;
    /** Priority, below Android 8. */
    public int o;

    public j_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        s.when = System.currentTimeMillis();
    }

    /** Cuts a text to the length a notification keeps. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > MAX_TEXT ? text.subSequence(0, MAX_TEXT) : text;
    }

    /** Sets a flag of the notification, such as {@link Notification#FLAG_ONGOING_EVENT}. */
    public void c(int flag) {
        s.flags |= flag;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
            .setSmallIcon(s.icon)
            .setWhen(s.when)
            .setColor(n)
            .setContentTitle(e)
            .setContentText(f)
            .setContentIntent(g)
            .setCategory(l)
            .setVisibility(q)
            .setPriority(o);
        if (t) builder.setSound(null).setVibrate(null);
        Notification notification = builder.build();
        notification.flags |= s.flags;
        return notification;
    }
}
