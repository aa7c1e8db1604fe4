package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for AndroidX's notification builder (AndroidX internals): the fields the app sets.
 * {@link #build()} builds a real notification on the given channel.
 */
public class NotificationBuilder {

    private static final int MAX_TEXT = 5 * 1024;

    private final Context context;
    private final String channelId;
    /** The notification being built: its small icon and flags. */
    public final Notification notification = new Notification();
    /** Colour. */
    public int color;
    /** Title. */
    public CharSequence title;
    /** Text. */
    public CharSequence text;
    /** Opened when the notification is tapped. */
    public PendingIntent contentIntent;
    /** Silent: no sound, no vibration. */
    public boolean silent;
    /** Category. */
    public String category;
    /** Visibility on the lock screen. */
    public int visibility;
    /** Priority, below Android 8. */
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    /** Cuts a text to the length a notification keeps. */
    public static CharSequence limitText(CharSequence text) {
        return text != null && text.length() > MAX_TEXT ? text.subSequence(0, MAX_TEXT) : text;
    }

    /** Sets a flag of the notification, such as {@link Notification#FLAG_ONGOING_EVENT}. */
    public void setFlag(int flag) {
        notification.flags |= flag;
    }

    public Notification build() {
        // This platform builder constructor needs API 26, unlike AndroidX's builder, which also
        // works on older releases.
        Notification.Builder builder = new Notification.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setWhen(notification.when)
            .setColor(color)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(contentIntent)
            .setCategory(category)
            .setVisibility(visibility)
            .setPriority(priority);
        if (silent) builder.setSound(null).setVibrate(null);
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
