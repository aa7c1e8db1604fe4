package com.google.android.gms.location;

import android.os.WorkSource;

/**
 * Stand-in for the device's Google services for location settings (a device service): a location
 * request. The settings call looks only at the device's location switch, so nothing of the request
 * is kept.
 */
public class LocationRequest {

    public LocationRequest(int priority, long intervalMillis, long minUpdateIntervalMillis,
            long maxUpdateDelayMillis, long durationMillis, long expireAtMillis, int maxUpdates,
            float minUpdateDistanceMeters, boolean waitForAccurateLocation, long maxUpdateAgeMillis,
            int granularity, int throttleBehavior, boolean bypass, WorkSource workSource, Object impersonation) {
    }
}
