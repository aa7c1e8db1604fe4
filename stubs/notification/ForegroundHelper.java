package notification;

import android.app.Notification;
import android.app.Service;

/**
 * Stand-in for AndroidX's foreground-service helper (AndroidX internals): puts the service in the
 * foreground with the notification and type, under the id that SesHizmeti.BILDIRIM_NO names; one
 * call for API 29 and up, one for API 34 and up.
 */
public final class ForegroundHelper {

    private static final int BILDIRIM_NO = 4107;

    /**
     * The id is fixed here, while AndroidX's helpers take it as an argument.
     */
    public static void startForeground29(Service service, Notification notification, int type) {
        service.startForeground(BILDIRIM_NO, notification, type);
    }

    public static void startForeground34(Service service, Notification notification, int type) {
        startForeground29(service, notification, type);
    }
}
