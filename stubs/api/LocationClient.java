package api;

import android.content.Context;

import call.FeatureTask;
import remote.SettingsRequestCall;
import tasks.Task;

/**
 * Stand-in for the device's Google services for location settings (a device service): a client that
 * runs a call and gives its outcome as a task.
 */
public class LocationClient {

    private final Context context;

    protected LocationClient(Context context) {
        this.context = context;
    }

    public Task execute(int method, FeatureTask featureTask) {
        Task task = new Task();
        ((SettingsRequestCall) featureTask.builder.call).run(context, task);
        return task;
    }
}
