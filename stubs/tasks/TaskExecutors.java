package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for the device's Google services for location settings (a device service): the executor
 * of the main thread.
 */
public final class TaskExecutors {

    public static final Executor MAIN_THREAD = task -> new Handler(Looper.getMainLooper()).post(task);
}
