package services;

import android.app.Activity;
import android.content.Context;

import api.ApiCall;

import api.ApiOptions;
import api.ApiSettings;
import api.LocationClient;

/**
 * Stand-in for the device's Google services for location settings (a device service): the settings
 * client of an activity.
 */
public class LocationSettingsClient extends LocationClient {

    public LocationSettingsClient(Context context, Activity activity, ApiCall api, ApiOptions options, ApiSettings settings) {
        // Only the context reaches the base class; the activity, API, options and settings are
        // ignored.
        super(context);
    }
}
