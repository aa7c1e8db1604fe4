/*
 * Immutable pair of a Capacitor bridge and one plugin; the two constructors take either a
 * FilesystemPlugin or a KonumAyariPlugin, in opposite argument order, and store it as a plain
 * Plugin.
 */
package com.taldenor.app;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.Bridge;

/**
 * Bir eklentiyi ve ona eşlik eden nesneyi birlikte tutar.
 */
public final class PluginBridgeHolder {

    public final Bridge bridge;
    public final Plugin plugin;

    public PluginBridgeHolder(
        Bridge bridge,
        FilesystemPlugin plugin
    ) {
        this.bridge = bridge;
        this.plugin = plugin;
    }

    public PluginBridgeHolder(
        KonumAyariPlugin plugin,
        Bridge bridge
    ) {
        this.plugin = plugin;
        this.bridge = bridge;
    }
}
