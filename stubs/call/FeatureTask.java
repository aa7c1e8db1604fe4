package call;

import androidx.emoji2.text.r_2;

import feature.Feature;

/**
 * Stand-in for the device's Google services for location settings (a device service): a call with
 * the features it needs.
 */
public class FeatureTask {

    public final r_2 builder;

    public FeatureTask(r_2 builder, Feature[] features, boolean autoResolve, int methodKey) {
        this.builder = builder;
    }
}
