/*
 * Shared fixtures for the plug-in and processor tests. context(...) first clears static state left
 * by earlier tests and then builds the domain through UpgradeRunner.newContext, so tests do not
 * depend on their order. runMainGroup follows the host's order of precondition, prepare and
 * execute, and observe collects the messages. categories, libraryNames and providerNames flatten
 * results into name lists for equality checks.
 */
package com.bea.p13n.upgrade;

import com.bea.plateng.plugin.AbstractPlugIn;
import com.bea.plateng.plugin.PlugInContext;
import com.bea.plateng.plugin.PlugInDefinition;
import com.bea.plateng.plugin.PlugInMessageObservation;
import com.bea.plateng.plugin.database.DatabaseCategory;
import com.bea.plateng.plugin.database.DatabaseCategoryList;
import com.bea.plateng.wizard.UpgradeRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.LibraryMBean;
import weblogic.management.security.authentication.AuthenticationProviderMBean;
import weblogic.upgrade.domain.DomainPlugInConstants;

/**
 * Builds domains from the example domain file the way the host does, and runs the main group on them.
 */
class TestDomains {

    static Properties example() throws Exception {
        // The path is relative, so the tests must run from the directory that holds stubs/.
        return UpgradeRunner.load("stubs/portalDomain.properties");
    }

    /**
     * A new context on the domain that the file describes, with the plug-ins' static state reset.
     */
    static PlugInContext context(Properties file) throws Exception {
        // The private static pluginHasRun is reset by reflection; otherwise its value would carry
        // over from an earlier test in the same JVM.
        Field pluginHasRun = P13nRequiredPlugIn.class.getDeclaredField("pluginHasRun");
        pluginHasRun.setAccessible(true);
        pluginHasRun.setBoolean(null, false);
        // The static isDomainVersion102 is cleared too, so a value set for an earlier domain is
        // not reused.
        P13nDomainHelper.isDomainVersion102 = null;
        return UpgradeRunner.newContext(file);
    }

    static DomainMBean domain(PlugInContext context) {
        return (DomainMBean) context.get(DomainPlugInConstants.DOMAIN_BEAN_TREE_KEY);
    }

    /**
     * Evaluates the main group's precondition and, when it holds, prepares and executes
     * P13nRequiredPlugIn. Returns the status messages, or null when the precondition fails.
     */
    static List<String> runMainGroup(PlugInContext context) throws Exception {
        if (!new P13nRequiredPrecondition().evaluate(context)) {
            return null;
        }
        // A null input adapter, as UpgradeRunner.main gives the main plug-in.
        P13nRequiredPlugIn plugIn = new P13nRequiredPlugIn(new PlugInDefinition("P13nRequiredPlugIn", null));
        // The observer is added before prepare, so messages sent during prepare are collected as
        // well.
        List<String> messages = observe(plugIn);
        plugIn.prepare(context);
        plugIn.execute();
        return messages;
    }

    static List<String> observe(AbstractPlugIn plugIn) {
        final List<String> messages = new ArrayList<String>();
        // Every observation is cast to PlugInMessageObservation; any other type would fail with
        // ClassCastException.
        plugIn.addObserver(observation -> messages.add(((PlugInMessageObservation) observation).getMessage()));
        return messages;
    }

    static List<String> categories(PlugInContext context) {
        List<String> names = new ArrayList<String>();
        DatabaseCategoryList list = (DatabaseCategoryList) context.get("DATABASE_CATEGORY_INFO");
        // When the context has no list, the result is empty, so tests compare against an empty
        // list for both "no list" and "empty list".
        if (list != null) {
            for (DatabaseCategory category : list.getCategoryArray()) {
                names.add(category.getCategory());
            }
        }
        return names;
    }

    static List<String> libraryNames(DomainMBean domain) {
        List<String> names = new ArrayList<String>();
        for (LibraryMBean library : domain.getLibraries()) {
            names.add(library.getName());
        }
        return names;
    }

    static List<String> providerNames(DomainMBean domain) {
        List<String> names = new ArrayList<String>();
        for (AuthenticationProviderMBean provider
                : domain.getSecurityConfiguration().getDefaultRealm().getAuthenticationProviders()) {
            names.add(provider.getName());
        }
        return names;
    }
}
