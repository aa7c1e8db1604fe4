package location;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

/**
 * Stand-in for the device's Google services for location settings (a device service): the location
 * requests whose settings are checked.
 */
public class LocationSettingsRequest {

    public LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow, boolean needBle) {
    }
}
