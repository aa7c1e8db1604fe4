package concurrent;

/**
 * Stand-in for the device's Google services for location settings (a device service; not served
 * here): an executor for task listeners.
 */
public interface Executor extends java.util.concurrent.Executor {
}
