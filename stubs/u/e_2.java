package u;

import android.app.Notification;
import android.app.Service;

/**
 * Stand-in for AndroidX's foreground-service helper (AndroidX internals): puts the service in the
 * foreground with the notification and type, under the id that SesHizmeti.BILDIRIM_NO names; {@code
 * e} on API 29 and up, {@code f} on API 34 and up.
 */
public final class e_2 {

    private static final int BILDIRIM_NO = 4107;

    public static void e(Service service, Notification notification, int type) {
        service.startForeground(BILDIRIM_NO, notification, type);
    }

    public static void f(Service service, Notification notification, int type) {
        e(service, notification, type);
    }
}
