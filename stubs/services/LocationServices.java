package services;

import api.ApiCall;

/**
 * Stand-in for the device's Google services for location settings (a device service): the location
 * API.
 */
public final class LocationServices {

    public static final ApiCall API = new ApiCall(0, false);
}
