package location;

/**
 * Stand-in for the device's Google services for location settings (a device service): the answer of
 * a settings check that passed.
 */
public class LocationSettingsResult {
}
