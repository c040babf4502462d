// Stand-in for the upgrade framework's plug-in failure. The message is the one given; the plug-in's
// name is not kept.
package com.bea.plateng.plugin;

public class PlugInException extends Exception {

    public PlugInException(String name, String message) {
        super(message);
    }

    public PlugInException(String name, String message, Throwable cause) {
        super(message, cause);
    }
}
