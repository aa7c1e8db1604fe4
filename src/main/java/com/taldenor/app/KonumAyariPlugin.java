/*
 * Reports whether device location is on and, when it is off, tries to turn it on. servisiAc builds
 * a location settings check and attaches ResultReceiver listeners to the resulting task. The
 * public static forward methods route outcomes into the private handlers. A resolvable error
 * launches the system dialog through the launcher registered in load and holds the call in
 * bekleyenCagri until handleActivityResult resolves it. Other errors open the location settings
 * page. Only one dialog call may wait at a time.
 */
package com.taldenor.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.WorkSource;
import android.provider.Settings;

import tasks.ListenerQueue;
import tasks.Task;
import tasks.TaskExecutors;
import tasks.TaskListener;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.JSObject;
import com.google.android.gms.location.LocationRequest;

import androidx.core.location.LocationManagerCompat;

import result.ActivityLauncher;
import result.ActivityResultData;
import result.IntentRequest;
import result.StartIntentSenderForResult;

import java.util.concurrent.Executor;

import com.getcapacitor.annotation.CapacitorPlugin;

import activity.HostActivity;

import java.util.ArrayList;

import api.ApiCall;
import api.ApiDefaults;
import api.ApiSettings;
import api.LocationClient;
import api.ResolvableApiException;

import call.FeatureTask;

import location.LocationSettingsRequest;
import location.LocationSettingsResult;

import remote.SettingsRequestCall;

import services.LocationServices;
import services.LocationSettingsClient;

/**
 * Cihazın konum servisinin açık olup olmadığını bildirir; kapalıysa sistem
 * penceresiyle ya da konum ayarları sayfasıyla açtırmaya çalışır.
 */
@CapacitorPlugin(name = "KonumAyari")
public class KonumAyariPlugin extends Plugin {

    private ActivityLauncher servisPenceresi;

    // Sistem penceresinin sonucunu bekleyen çağrı.
    private PluginCall bekleyenCagri;

    @Override
    public void load() {
        // Registered once at load; every dialog result comes back through forwardActivityResult to
        // handleActivityResult.
        servisPenceresi = getActivity().registerForActivityResult(
                new StartIntentSenderForResult(3), sonuc -> forwardActivityResult(this, sonuc));
    }

    public static void forwardActivityResult(KonumAyariPlugin p, ActivityResultData s) {
        p.handleActivityResult(s);
    }

    public static void forwardServiceEnabled(KonumAyariPlugin p, PluginCall call, LocationSettingsResult r) {
        p.handleServiceEnabled(call, r);
    }

    public static void forwardServiceError(KonumAyariPlugin p, PluginCall call, Exception e) {
        p.handleServiceError(call, e);
    }

    private void handleActivityResult(ActivityResultData sonuc) {
        // The pending call is taken and cleared before resolving so a new request can start. A
        // result arriving with no waiting call is ignored.
        PluginCall cagri = bekleyenCagri;
        bekleyenCagri = null;
        if (cagri == null) return;
        // Location counts as on if the dialog returned RESULT_OK, or if the service is on by now
        // even though the dialog reported another code.
        boolean acildi = sonuc.resultCode == Activity.RESULT_OK || servisAcik();
        cagri.resolve(yanit(acildi, false));
    }

    /**
     * Returns false instead of throwing, so each caller decides whether to resolve or reject.
     */
    private boolean ayarSayfasi(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    private void handleServiceEnabled(PluginCall call, LocationSettingsResult ignored) {
        // Any success from the settings check resolves as on; the result object itself is not
        // read.
        call.resolve(yanit(true, false));
    }

    private void handleServiceError(PluginCall call, Exception e) {
        if (e instanceof ResolvableApiException) {
            // A call whose check returns while another call's dialog waits is refused like in servisiAc.
            if (bekleyenCagri != null) {
                call.reject("Konum penceresi zaten acik");
                return;
            }
            try {
                // Stored before launching so handleActivityResult can find it; cleared again if
                // the launch throws, and the code then falls through to the settings page.
                bekleyenCagri = call;
                PendingIntent cozum = ((ResolvableApiException) e).status.resolution;
                servisPenceresi.launch(new IntentRequest(cozum.getIntentSender(), null, 0, 0));
                return;
            } catch (Exception ignore) {
                bekleyenCagri = null;
            }
        }
        // Reached for non-resolvable errors or a failed launch. The settings page is opened, and
        // the call resolves as off with ayarlar true whether or not that page opened.
        ayarSayfasi(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        call.resolve(yanit(false, true));
    }

    private boolean servisAcik() {
        LocationManager yonetici = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (yonetici == null) return false;
        // From API 28 the system-wide location switch is checked. Earlier versions count location
        // as on when either the network or the GPS provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return LocationManagerCompat.isLocationEnabled(yonetici);
        return yonetici.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            || yonetici.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Every response carries acik, whether location is on, and ayarlar, whether the settings page
     * was opened instead of the dialog.
     */
    private JSObject yanit(boolean acik, boolean ayarlar) {
        JSObject sonuc = new JSObject();
        sonuc.set("acik", acik);
        sonuc.set("ayarlar", ayarlar);
        return sonuc;
    }

    @PluginMethod
    public void ayarlariAc(PluginCall call) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getContext().getPackageName(), null));
        // Opens this app's own details page, not the location settings, and rejects only if
        // starting it throws.
        if (ayarSayfasi(intent)) call.resolve();
        else call.reject("Ayarlar acilamadi");
    }

    @PluginMethod
    public void durum(PluginCall call) {
        JSObject sonuc = new JSObject();
        sonuc.set("servis", servisAcik());
        call.resolve(sonuc);
    }

    @PluginMethod
    public void servisiAc(PluginCall call) {
        // Already on: resolves at once without building a request.
        if (servisAcik()) {
            call.resolve(yanit(true, false));
            return;
        }
        // Refuses while another call waits on the dialog, since only one pending call can be held.
        if (bekleyenCagri != null) {
            call.reject("Konum penceresi zaten acik");
            return;
        }
        LocationRequest konumIstegi = new LocationRequest(
                100, 10000L, 10000L, 10000L, Long.MAX_VALUE,
                Long.MAX_VALUE, Integer.MAX_VALUE, 0.0f, true, 10000L,
                0, 0, false, new WorkSource(null), null);
        ArrayList<LocationRequest> konumIstekleri = new ArrayList<>();
        konumIstekleri.add(konumIstegi);
        LocationSettingsRequest istek = new LocationSettingsRequest(konumIstekleri, true, false);
        HostActivity etkinlik = getActivity();
        LocationClient istemci = new LocationSettingsClient(etkinlik, etkinlik, LocationServices.API,
                ApiDefaults.NO_OPTIONS, ApiSettings.DEFAULT);
        ApiCall cagriKurucu = new ApiCall(9, false);
        cagriKurucu.call = new SettingsRequestCall(istek);
        // The settings check runs through the client and returns a task whose listener queue is
        // used below.
        Task sonuc = istemci.execute(0, new FeatureTask(cagriKurucu, cagriKurucu.features, true, 2426));
        ListenerQueue dinleyiciler = sonuc.listeners;
        Executor anaIsParcacigi = TaskExecutors.MAIN_THREAD;
        // Two ResultReceiver listeners for the same call are queued on the main-thread executor.
        // Each is flushed right after it is added, and the second uses the constructor that takes
        // an extra byte argument.
        dinleyiciler.add(new TaskListener(anaIsParcacigi, new ResultReceiver(this, call)));
        sonuc.flushListeners();
        dinleyiciler.add(new TaskListener(anaIsParcacigi, new ResultReceiver(this, call), (byte) 0));
        sonuc.flushListeners();
    }
}
