/*
 * send posts a JSON call to the activity's bridge and idles the main looper so the posted work
 * runs. answer idles again, then scans the bridge's toPage list for that callback id. call does
 * both in turn.
 */
package com.taldenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.getcapacitor.Bridge;

import org.json.JSONObject;

/**
 * The web page's side of the bridge: sends a plugin call and reads what came back for it.
 */
final class WebPage {

    private static int nextId = 0;

    private WebPage() {}

    /** Sends the call and returns its callback id. */
    static String send(MainActivity activity, String plugin, String method, String options) {
        // The static counter is never reset, so ids run c1, c2 and on across every call made in
        // the same JVM, and no two sends share one.
        String callbackId = "c" + (++nextId);
        // options is spliced in as raw text, so it must already be valid JSON such as {}.
        activity.getBridge().postMessage("{\"callbackId\":\"" + callbackId + "\",\"pluginId\":\"" + plugin
            + "\",\"methodName\":\"" + method + "\",\"options\":" + options + "}");
        shadowOf(Looper.getMainLooper()).idle();
        return callbackId;
    }

    /** The answer the page got for the call, or null while there is none. */
    static JSONObject answer(MainActivity activity, String callbackId) {
        shadowOf(Looper.getMainLooper()).idle();
        Bridge bridge = activity.getBridge();
        synchronized (bridge.toPage) {
            for (JSONObject message : bridge.toPage) {
                // Requiring success skips events, which carry an addListener call's callback id
                // but have no success key.
                if (callbackId.equals(message.optString("callbackId")) && message.has("success")) return message;
            }
        }
        return null;
    }

    static JSONObject call(MainActivity activity, String plugin, String method, String options) {
        return answer(activity, send(activity, plugin, method, options));
    }
}
