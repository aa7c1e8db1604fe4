package com.getcapacitor;

import android.os.Bundle;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import activity.HostActivity;

/**
 * Stand-in for the bridge runtime's activity (a host): its content is the WebView, and {@link
 * #onCreate(Bundle)} builds the {@link Bridge} from the registered plugins.
 */
public class BridgeActivity extends HostActivity {

    protected Bridge bridge;
    private final List<Class<? extends Plugin>> pluginClasses = new ArrayList<>();

    public Bridge getBridge() {
        return bridge;
    }

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        pluginClasses.add(pluginClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // This stub loads no page into the WebView, unlike Capacitor's bridge, so page-load
        // listeners run only if a test loads one.
        bridge = new Bridge(this, webView, pluginClasses);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bridge.onRequestPermissionsResult(requestCode, permissions);
    }

    @Override
    protected void onDestroy() {
        if (bridge != null) bridge.onDestroy();
        super.onDestroy();
    }
}
