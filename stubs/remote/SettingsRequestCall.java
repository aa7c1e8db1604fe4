package remote;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import api.ResolvableApiException;
import androidx.core.location.LocationManagerCompat;
import location.LocationSettingsRequest;
import location.LocationSettingsResult;
import tasks.Task;

/**
 * Stand-in for the device's Google services for location settings (a device service): the settings
 * check. With the device's location switch on the task succeeds; with it off it fails with a {@link
 * ResolvableApiException} whose resolution opens the system's location switch.
 */
public class SettingsRequestCall {

    public SettingsRequestCall(LocationSettingsRequest request) {
    }

    public void run(Context context, Task task) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (LocationManagerCompat.isLocationEnabled(manager)) {
            task.setResult(new LocationSettingsResult());
        } else {
            task.setException(new ResolvableApiException(PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE)));
        }
    }
}
