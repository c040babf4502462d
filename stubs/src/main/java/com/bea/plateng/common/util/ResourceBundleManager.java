// Stand-in for the upgrade framework's message lookup over the resource bundles on the class path.
package com.bea.plateng.common.util;

import java.util.ResourceBundle;

public class ResourceBundleManager {

    /**
     * Returns the message for key in the named bundle, or null when the key is missing.
     */
    public static String getString(String bundleName, String key) {
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
        return bundle.containsKey(key) ? bundle.getString(key) : null;
    }
}
