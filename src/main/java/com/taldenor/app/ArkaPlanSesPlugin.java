/*
 * Starts and stops a background sound service at the web layer's request. On Android 13 and later
 * it first asks for notification permission while that choice is still undecided. A successful
 * start sets the etkin flag and calls oncelik(true); durdur stops the service, clears the flag and
 * calls oncelik(false). Plugin teardown stops the service only while the flag is still set.
 */
package com.taldenor.app;

import android.Manifest;
import android.os.Build;
import android.webkit.WebView;

import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.JSObject;

import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

/**
 * Arka plan ses hizmetini JS'den gelen baslat/durdur cagrilariyla yonetir.
 */
@CapacitorPlugin(name = "ArkaPlanSes",
        permissions = { @Permission(alias = "bildirim", strings = { Manifest.permission.POST_NOTIFICATIONS }) })
public class ArkaPlanSesPlugin extends Plugin {

    // Set only after SesHizmeti.baslat returns without throwing and cleared by durdur, so
    // handleOnDestroy stops the service only when this plugin started it.
    private boolean etkin = false;

    @PermissionCallback
    private void bildirimIzniSonrasi(PluginCall call) {
        // İzin reddedilse bile hizmet başlatılır.
        calistir(call);
    }

    private void calistir(PluginCall call) {
        try {
            // When the caller omits them, the type defaults to "kayit" and the title to an empty
            // string.
            SesHizmeti.baslat(getContext(),
                    call.getString("tur", "kayit"),
                    call.getString("baslik", ""));
            etkin = true;
            oncelik(true);
            JSObject sonuc = new JSObject();
            sonuc.set("etkin", true);
            call.resolve(sonuc);
        } catch (Exception e) {
            call.reject("Arka plan hizmeti baslatilamadi", null, e);
        }
    }

    /**
     * Eklenti kapanırken çalışan hizmeti de durdurur.
     */
    @Override
    public void handleOnDestroy() {
        if (etkin) {
            SesHizmeti.durdur(getContext());
        }
        super.handleOnDestroy();
    }

    /**
     * WebView işleyici önceliğini hizmetin durumuna göre ana iş parçacığında ayarlar.
     */
    private void oncelik(boolean arkaPlanda) {
        // Below API 26, or when no bridge is attached, the WebView is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getBridge() == null) {
            return;
        }
        // WebView methods must be called on the main thread, so the change is posted there and not
        // run on the plugin's calling thread.
        getBridge().executeOnMainThread(() -> {
            try {
                WebView wv = getBridge().webView;
                if (wv != null) {
                    ApiCompat.setRendererPolicy(wv, !arkaPlanda);
                }
            } catch (Exception ignore) {
                // Öncelik ayarlanamazsa sessizce geçilir.
            }
        });
    }

    @PluginMethod
    public void baslat(PluginCall call) {
        // Permission is requested only on API 33+, while its state is still PROMPT, and when the
        // caller did not pass izinSorma true. The callback name given must match the annotated
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && getPermissionState("bildirim") == PermissionState.PROMPT
                && !call.getBoolean("izinSorma", Boolean.FALSE)) {
            requestPermissionForAlias("bildirim", call, "bildirimIzniSonrasi");
            return;
        }
        calistir(call);
    }

    @PluginMethod
    public void durdur(PluginCall call) {
        SesHizmeti.durdur(getContext());
        etkin = false;
        // Safe to call without an earlier start, because the stop request and flag reset happen
        // unconditionally.
        oncelik(false);
        call.resolve();
    }

}
