package api;

/**
 * Stand-in for the device's Google services for location settings (a device service): a client's
 * options.
 */
public class ApiOptions {
}
