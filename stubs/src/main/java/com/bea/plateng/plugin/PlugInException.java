// Stand-in for the upgrade framework's plug-in failure.
package com.bea.plateng.plugin;

public class PlugInException extends Exception {

    public PlugInException(String name, String message) {
        super(name + ": " + message);
    }

    public PlugInException(String name, String message, Throwable cause) {
        super(name + ": " + message, cause);
    }
}
