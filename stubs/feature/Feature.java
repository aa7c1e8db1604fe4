package feature;

/**
 * Stand-in for the device's Google services for location settings (a device service): a feature
 * that a call needs.
 */
public class Feature {
}
