// Stand-in for the upgrade framework's status message from a plug-in to its observers.
package com.bea.plateng.plugin;

public class PlugInMessageObservation {

    private final String plugInName;
    private final String message;

    public PlugInMessageObservation(String plugInName, String message) {
        this.plugInName = plugInName;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return plugInName + ": " + message;
    }
}
