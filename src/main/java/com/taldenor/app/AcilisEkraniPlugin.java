package com.taldenor.app;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

import annotation.PluginAnnotation;

/**
 * Web katmani acilis ekranini kaldirmak istediginde cagirir.
 */
@PluginAnnotation(name = "AcilisEkrani")
public class AcilisEkraniPlugin extends Plugin {

    @PluginMethod
    public void gizle(PluginCall call) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).acilisiGizle();
        }
        // Resolves even when the host is not MainActivity, so the web side never waits on this
        // call.
        call.resolve();
    }

}
