package com.getcapacitor;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import activity.HostActivity;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Stand-in for the bridge runtime's Bridge (a host). It creates and loads the registered plugins,
 * runs the web page's calls and hands their answers and the plugins' events back to the page.
 * <p>The page sends a call to {@link #postMessage(String)} as {@code {"callbackId": "1",
 * "pluginId": "KonumAyari", "methodName": "durum", "options": {}}}; what goes back to it is kept in
 * order in {@link #toPage}: {@code {"callbackId", "success", "data"}} or {@code {"callbackId",
 * "success": false, "error": {"message", "code"}}} for an answer, and {@code {"callbackId",
 * "eventName", "data"}} for an event of a listener that the page added with the method name {@code
 * addListener} and the option {@code eventName}.
 */
public class Bridge {

    private static final int PERMISSION_REQUEST = 9538;

    /** The WebView listeners. */
    public final List<WebViewListener> webViewListeners = new ArrayList<>();
    /** The WebView that shows the page. */
    public final WebView webView;
    /** What has been handed back to the page, in order. */
    public final List<JSONObject> toPage = Collections.synchronizedList(new ArrayList<>());

    final HostActivity activity;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Set<String> askedPermissions = new HashSet<>();
    private Object[] pendingPermission;

    Bridge(HostActivity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "androidBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                for (WebViewListener listener : new ArrayList<>(webViewListeners)) listener.onPageLoaded(view);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                boolean handled = false;
                for (WebViewListener listener : new ArrayList<>(webViewListeners)) {
                    handled |= listener.onRenderProcessGone(view, detail);
                }
                return handled;
            }
        });
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.bridge = this;
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
                plugin.load();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Plugin could not be created: " + pluginClass.getName(), e);
            }
        }
    }

    /** Runs the task on the main thread. */
    public void executeOnMainThread(Runnable task) {
        mainThread.post(task);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** A call from the web page. */
    @JavascriptInterface
    public void postMessage(String message) {
        JSObject call;
        try {
            call = new JSObject(message);
        } catch (Exception e) {
            return;
        }
        String callbackId = call.getString("callbackId");
        PluginCall pluginCall = new PluginCall(this, callbackId, call.getJSObject("options", new JSObject()));
        Plugin plugin = plugins.get(call.getString("pluginId"));
        String methodName = call.getString("methodName");
        if (plugin == null) {
            pluginCall.reject("plugin is not implemented");
            return;
        }
        // Listener registration is handled here and removeListener is not, whereas in Capacitor
        // addListener and removeListener are plugin methods of Plugin.
        if ("addListener".equals(methodName)) {
            synchronized (plugin.listeners) {
                plugin.listeners.computeIfAbsent(pluginCall.getString("eventName", ""), name -> new ArrayList<>())
                    .add(callbackId);
            }
            return;
        }
        try {
            Method method = plugin.getClass().getMethod(methodName, PluginCall.class);
            if (!method.isAnnotationPresent(PluginMethod.class)) throw new NoSuchMethodException(methodName);
            method.invoke(plugin, pluginCall);
        } catch (NoSuchMethodException e) {
            pluginCall.reject("method is not implemented");
        } catch (InvocationTargetException e) {
            pluginCall.reject(String.valueOf(e.getCause().getMessage()), null, (Exception) e.getCause());
        } catch (IllegalAccessException e) {
            pluginCall.reject(e.getMessage(), null, e);
        }
    }

    void toPage(JSONObject message) {
        toPage.add(message);
    }

    private String[] permissions(Plugin plugin, String alias) {
        for (Permission permission : plugin.getClass().getAnnotation(CapacitorPlugin.class).permissions()) {
            if (permission.alias().equals(alias)) return permission.strings();
        }
        return new String[0];
    }

    /** Granted when every permission of the alias is; one never asked gives prompt, one refused denied. */
    PermissionState permissionState(Plugin plugin, String alias) {
        PermissionState state = PermissionState.GRANTED;
        for (String permission : permissions(plugin, alias)) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) continue;
            if (!askedPermissions.contains(permission)) return PermissionState.PROMPT;
            state = PermissionState.DENIED;
        }
        return state;
    }

    void requestPermissions(Plugin plugin, String alias, PluginCall call, String callbackName) {
        pendingPermission = new Object[] { plugin, call, callbackName };
        // Capacitor asks through an activity-result launcher of the plugin rather than through
        // requestPermissions with a fixed request code.
        activity.requestPermissions(permissions(plugin, alias), PERMISSION_REQUEST);
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions) {
        Object[] pending = pendingPermission;
        if (requestCode != PERMISSION_REQUEST || pending == null) return;
        pendingPermission = null;
        Collections.addAll(askedPermissions, permissions);
        try {
            Method callback = pending[0].getClass().getDeclaredMethod((String) pending[2], PluginCall.class);
            callback.setAccessible(true);
            callback.invoke(pending[0], pending[1]);
        } catch (ReflectiveOperationException e) {
            ((PluginCall) pending[1]).reject("permission callback failed", null, e);
        }
    }

    void onDestroy() {
        for (Plugin plugin : plugins.values()) plugin.handleOnDestroy();
    }
}
