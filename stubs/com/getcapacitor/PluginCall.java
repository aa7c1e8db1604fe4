package com.getcapacitor;

import org.json.JSONObject;

/**
 * Stand-in for the bridge runtime's plugin call (a host; not served here): the options the web
 * page sent, and the way its answer goes back.
 */
public class PluginCall {

    private final Bridge bridge;
    private final String callbackId;
    private final x_2 options;

    PluginCall(Bridge bridge, String callbackId, x_2 options) {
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
        resolve(new x_2());
    }

    public void resolve(JSONObject data) {
        x_2 answer = new x_2();
        answer.f("success", true);
        answer.d("data", data);
        send(answer);
    }

    public void reject(String message) {
        reject(message, null, null);
    }

    public void reject(String message, String code, Exception exception) {
        x_2 error = new x_2();
        error.e("message", message);
        error.e("code", code);
        x_2 answer = new x_2();
        answer.f("success", false);
        answer.d("error", error);
        send(answer);
    }

    private void send(x_2 answer) {
        answer.e("callbackId", callbackId);
        bridge.toPage(answer);
    }
}
