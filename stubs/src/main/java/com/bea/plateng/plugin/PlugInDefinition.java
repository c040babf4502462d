// Stand-in for the upgrade framework's plug-in definition, made by the host: the plug-in's name
// and its input adapter.
package com.bea.plateng.plugin;

public class PlugInDefinition {

    final String name;
    final Object inputAdapter;

    public PlugInDefinition(String name, Object inputAdapter) {
        this.name = name;
        this.inputAdapter = inputAdapter;
    }
}
