package api;

/**
 * Stand-in for the device's Google services for location settings (a device service): a client
 * without options.
 */
public final class ApiDefaults {

    public static final ApiOptions NO_OPTIONS = new ApiOptions();
}
