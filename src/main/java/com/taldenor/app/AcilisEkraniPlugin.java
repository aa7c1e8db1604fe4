/*
 * Exposes one method the web layer calls to hide the splash screen; it asks the host activity to
 * hide it only when that activity is a MainActivity, and resolves the call either way.
 */
package com.taldenor.app;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Web katmani acilis ekranini kaldirmak istediginde cagirir.
 */
@CapacitorPlugin(name = "AcilisEkrani")
public class AcilisEkraniPlugin extends Plugin {

    @PluginMethod
    public void gizle(PluginCall call) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).acilisiGizle();
        }
        call.resolve();
    }

}
