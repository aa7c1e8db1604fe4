/*
 * Hands a location settings task's outcome back to the plugin. One listener serves both outcomes:
 * it passes the stored plugin and call, with either the result cast to LocationSettingsResult or
 * the exception, to the plugin's static forwarders.
 */
package com.taldenor.app;

import com.getcapacitor.PluginCall;

import location.LocationSettingsResult;
import tasks.TaskListener;

/**
 * Konum ayarları görevinin sonucunu eklentiye iletir: başarı
 * {@link KonumAyariPlugin#forwardServiceEnabled}, hata {@link KonumAyariPlugin#forwardServiceError}.
 */
final class ResultReceiver implements TaskListener.OnSuccess, TaskListener.OnFailure {

    final KonumAyariPlugin eklenti;
    final PluginCall cagri;

    ResultReceiver(KonumAyariPlugin eklenti, PluginCall cagri) {
        this.eklenti = eklenti;
        this.cagri = cagri;
    }

    @Override
    public void onSuccess(Object sonuc) {
        // Assumes the task's success result is a LocationSettingsResult.
        KonumAyariPlugin.forwardServiceEnabled(eklenti, cagri, (LocationSettingsResult) sonuc);
    }

    @Override
    public void onFailure(Exception hata) {
        KonumAyariPlugin.forwardServiceError(eklenti, cagri, hata);
    }
}
