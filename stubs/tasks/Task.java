package tasks;

/**
 * Stand-in for the device's Google services for location settings (a device service): the outcome
 * of a call, handed to each listener once it is known.
 */
public class Task {

    public final ListenerQueue listeners = new ListenerQueue();
    private boolean complete;
    private Object result;
    private Exception exception;

    /**
     * A second completion here overwrites the outcome and flushes again, whereas Play services
     * throws once a task is complete.
     */
    public synchronized void setResult(Object result) {
        this.result = result;
        complete = true;
        flushListeners();
    }

    public synchronized void setException(Exception exception) {
        this.exception = exception;
        complete = true;
        flushListeners();
    }

    public synchronized void flushListeners() {
        if (!complete) return;
        TaskListener listener;
        while ((listener = listeners.poll()) != null) listener.deliver(result, exception);
    }
}
