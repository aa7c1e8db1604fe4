package com.capacitorjs.plugins.filesystem;

import com.getcapacitor.Plugin;

/**
 * Stand-in for the bridge runtime's file-system plugin (a host): only the type that {@code
 * PluginBridgeHolder} names.
 */
public class FilesystemPlugin extends Plugin {
}
