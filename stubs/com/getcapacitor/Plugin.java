package com.getcapacitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activity.HostActivity;

/**
 * Stand-in for the bridge runtime's plugin base class (a host). {@link Bridge} creates each
 * registered plugin and calls {@link #load()}.
 */
public class Plugin {

    Bridge bridge;
    /** The web page's listeners, by event name. */
    final Map<String, List<String>> listeners = new HashMap<>();

    public void load() {
    }

    public void handleOnDestroy() {
    }

    public HostActivity getActivity() {
        return bridge.activity;
    }

    public Context getContext() {
        return bridge.activity;
    }

    public Bridge getBridge() {
        return bridge;
    }

    /** Sends an event to each of the page's listeners for that event name. */
    protected void notifyListeners(String eventName, JSONObject data) {
        List<String> callbackIds;
        synchronized (listeners) {
            callbackIds = new ArrayList<>(listeners.getOrDefault(eventName, new ArrayList<>()));
        }
        for (String callbackId : callbackIds) {
            JSObject event = new JSObject();
            event.set("callbackId", callbackId);
            event.set("eventName", eventName);
            event.set("data", data);
            bridge.toPage(event);
        }
    }

    public PermissionState getPermissionState(String alias) {
        return bridge.permissionState(this, alias);
    }

    /** Asks for the alias's permissions; the answer runs the named permission callback with the call. */
    protected void requestPermissionForAlias(String alias, PluginCall call, String callbackName) {
        bridge.requestPermissions(this, alias, call, callbackName);
    }
}
