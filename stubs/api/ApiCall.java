package api;

import feature.Feature;

/**
 * Stand-in for the device's Google services for location settings (a device service): the
 * location API, and the builder of a call: {@code call} the call, {@code features} the features
 * it needs.
 */
public class ApiCall {

    public Object call;
    public Feature[] features;

    public ApiCall(int kind, boolean autoResolve) {
    }
}
