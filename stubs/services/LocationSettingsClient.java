package services;

import android.app.Activity;
import android.content.Context;

import androidx.emoji2.text.r_2;

import api.ApiOptions;
import api.ApiSettings;
import api.LocationClient;

/**
 * Stand-in for the device's Google services for location settings (a device service): the settings
 * client of an activity.
 */
public class LocationSettingsClient extends LocationClient {

    public LocationSettingsClient(Context context, Activity activity, r_2 api, ApiOptions options, ApiSettings settings) {
        super(context);
    }
}
