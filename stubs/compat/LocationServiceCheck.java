package compat;

import android.location.LocationManager;

/**
 * Stand-in for the device's Google services for location settings (a device service; not served
 * here): whether the device's location switch is on.
 */
public final class LocationServiceCheck {

    public static boolean isLocationEnabled(LocationManager manager) {
        return manager.isLocationEnabled();
    }
}
