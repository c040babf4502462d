// Stand-in for the upgrade framework's plug-in context: the values that a run's plug-ins share.
package com.bea.plateng.plugin;

import java.util.HashMap;
import java.util.Map;

public class PlugInContext {

    private final Map<String, Object> values = new HashMap<String, Object>();

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
