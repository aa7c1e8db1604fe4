package tasks;

import java.util.ArrayDeque;

/**
 * Stand-in for the device's Google services for location settings (a device service): the listeners
 * waiting for a task's outcome.
 */
public class ListenerQueue extends ArrayDeque<TaskListener> {
}
