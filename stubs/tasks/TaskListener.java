package tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for the device's Google services for location settings (a device service): a success or
 * failure listener of a task, called on its executor.
 */
public class TaskListener {

    public interface OnSuccess {
        void onSuccess(Object result);
    }

    public interface OnFailure {
        void onFailure(Exception exception);
    }

    private final Executor executor;
    private final OnSuccess success;
    private final OnFailure failure;

    public TaskListener(Executor executor, OnSuccess success) {
        this.executor = executor;
        this.success = success;
        this.failure = null;
    }

    public TaskListener(Executor executor, OnFailure failure, byte unused) {
        this.executor = executor;
        this.success = null;
        this.failure = failure;
    }

    /**
     * This stub has no cancelled outcome, so only success or failure is ever delivered.
     */
    void deliver(Object result, Exception exception) {
        if (exception == null && success != null) executor.execute(() -> success.onSuccess(result));
        if (exception != null && failure != null) executor.execute(() -> failure.onFailure(exception));
    }
}
