package call;

import api.ApiCall;

import feature.Feature;

/**
 * Stand-in for the device's Google services for location settings (a device service): a call with
 * the features it needs.
 */
public class FeatureTask {

    public final ApiCall builder;

    public FeatureTask(ApiCall builder, Feature[] features, boolean autoResolve, int methodKey) {
        this.builder = builder;
    }
}
