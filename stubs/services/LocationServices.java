package services;

import androidx.emoji2.text.r_2;

/**
 * Stand-in for the device's Google services for location settings (a device service): the location
 * API.
 */
public final class LocationServices {

    public static final r_2 API = new r_2(0, false);
}
