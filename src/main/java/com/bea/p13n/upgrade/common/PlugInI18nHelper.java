package com.bea.p13n.upgrade.common;

import com.bea.plateng.common.util.ResourceBundleManager;
import com.bea.plateng.plugin.AbstractPlugIn;
import com.bea.plateng.plugin.PlugInMessageObservation;

/**
 * Helper class for localizing upgrade plug-ins.
 *
 */
public class PlugInI18nHelper
{
    /**
     * Returns the localized string for a given key.
     *
     * @param key the key for finding message in properties file.
     * @return the localized message if found; <code>null</code> otherwise.
     */
    public static String getString(String key)
    {
        // Every message is read from the "plugin" resource bundle.
        return ResourceBundleManager.getString("plugin", key);
    }

    /**
     * Returns the localized string with argument macros replaced by a list
     * of values.
     *
     * @param args list of values. The first value corresponds to the argument macro {0},
     *             the second value {1}, etc.
     */
    public static String getString(String key, Object... args)
    {
        String msg = getString(key);
        if (msg == null) return null;

        StringBuilder sb = new StringBuilder(msg);

        int macroIdx = 0;

        // Each argument replaces only the first match of its macro. The search resumes at the
        // previous match, so macros must appear in ascending order. For example, "{1} of {0}" with
        // args a, b yields "{1} of a". A missing macro stops all later replacements. Arguments
        // must be non-null.
        for (int i = 0; i < args.length; i++)
        {
            String macro = "{" + i + "}";

            macroIdx = sb.indexOf(macro, macroIdx);
            if (macroIdx < 0) break;

            sb = sb.replace(macroIdx, macroIdx + macro.length(), args[i].toString());
        }

        return sb.toString();
    }

    /**
     * Updates plug-in status in UI.
     */
    public static void updateStatus(AbstractPlugIn plugin, String msgKey)
    {
        plugin.updateObservers(new PlugInMessageObservation(plugin.getName(),
            getString(msgKey)));
    }

    /**
     * Updates plug-in status in UI.
     *
     * @param args the user-defined arguments to replace argument macros that are the same as those defined
     *             in method <code>getString(String key, Object... args)</code>
     */
    public static void updateStatus(AbstractPlugIn plugin, String msgKey,
            Object... args)
    {
        plugin.updateObservers(new PlugInMessageObservation(plugin.getName(),
            getString(msgKey, args)));
    }
}
