package com.getcapacitor;

import org.json.JSONObject;

/**
 * Stand-in for the bridge runtime's plugin call (a host): the options the web page sent, and the
 * way its answer goes back.
 */
public class PluginCall {

    private final Bridge bridge;
    private final String callbackId;
    private final JSObject options;

    PluginCall(Bridge bridge, String callbackId, JSObject options) {
        this.bridge = bridge;
        this.callbackId = callbackId;
        this.options = options;
    }

    public String getString(String name, String defaultValue) {
        String value = options.getString(name);
        return value == null ? defaultValue : value;
    }

    public Boolean getBoolean(String name, Boolean defaultValue) {
        Object value = options.opt(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSONObject data) {
        JSObject answer = new JSObject();
        answer.set("success", true);
        answer.set("data", data);
        send(answer);
    }

    public void reject(String message) {
        reject(message, null, null);
    }

    /**
     * This stub drops the exception, whereas Capacitor's reject logs it.
     */
    public void reject(String message, String code, Exception exception) {
        JSObject error = new JSObject();
        error.set("message", message);
        error.set("code", code);
        JSObject answer = new JSObject();
        answer.set("success", false);
        answer.set("error", error);
        send(answer);
    }

    private void send(JSObject answer) {
        answer.set("callbackId", callbackId);
        bridge.toPage(answer);
    }
}
