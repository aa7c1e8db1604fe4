package api;

/**
 * Stand-in for the device's Google services for location settings (a device service): a client's
 * settings.
 */
public class ApiSettings {

    public static final ApiSettings DEFAULT = new ApiSettings();
}
