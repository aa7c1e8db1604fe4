package api;

import android.app.PendingIntent;

/**
 * Stand-in for the device's Google services for location settings (a device service): a failure
 * that the user can resolve through {@code status.resolution}.
 */
public class ResolvableApiException extends Exception {

    public final Status status;

    public ResolvableApiException(PendingIntent resolution) {
        super("resolution required");
        this.status = new Status(resolution);
    }

    public static class Status {

        public final PendingIntent resolution;

        Status(PendingIntent resolution) {
            this.resolution = resolution;
        }
    }
}
