// Stand-in for the domain upgrade host: builds a domain from a domain file, runs the p13n plug-in
// groups on it in the host's order (precondition, prepare, execute) and prints the domain as the
// plug-ins left it. It holds no upgrade logic of its own.
package com.bea.plateng.wizard;

import com.bea.p13n.upgrade.P13nProviderPlugIn;
import com.bea.p13n.upgrade.P13nProviderPrecondition;
import com.bea.p13n.upgrade.P13nRequiredPlugIn;
import com.bea.p13n.upgrade.P13nRequiredPrecondition;
import com.bea.plateng.domain.PlatformDomainInfo;
import com.bea.plateng.plugin.PlugInContext;
import com.bea.plateng.plugin.PlugInDefinition;
import com.bea.plateng.plugin.PlugInException;
import com.bea.plateng.plugin.database.DatabaseCategory;
import com.bea.plateng.plugin.database.DatabaseCategoryList;
import com.bea.plateng.plugin.ia.Choice;
import com.bea.plateng.plugin.ia.DefaultChoiceInputAdapter;

import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import weblogic.j2ee.descriptor.wl.JDBCDataSourceBean;
import weblogic.j2ee.descriptor.wl.JDBCPropertyBean;
import weblogic.management.configuration.AppDeploymentMBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.JDBCSystemResourceMBean;
import weblogic.management.configuration.LibraryMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.configuration.SubDeploymentMBean;
import weblogic.management.configuration.TargetMBean;
import weblogic.management.security.RealmMBean;
import weblogic.management.security.authentication.AuthenticationProviderMBean;
import weblogic.security.providers.authentication.SQLAuthenticatorMBean;
import weblogic.upgrade.domain.DomainPlugInConstants;

public class UpgradeRunner {

    public static void main(String[] args) throws Exception {
        Properties file = load(args[0]);
        PlugInContext context = newContext(file);
        try {
            boolean mainGroup = new P13nRequiredPrecondition().evaluate(context);
            System.out.println("P13nRequiredPrecondition: " + mainGroup);
            if (mainGroup) {
                P13nRequiredPlugIn plugIn =
                    new P13nRequiredPlugIn(new PlugInDefinition("P13nRequiredPlugIn", null));
                plugIn.addObserver(System.out::println);
                plugIn.prepare(context);
                plugIn.execute();
            }
            boolean providerGroup = new P13nProviderPrecondition().evaluate(context);
            System.out.println("P13nProviderPrecondition: " + providerGroup);
            if (providerGroup) {
                DefaultChoiceInputAdapter adapter = new DefaultChoiceInputAdapter();
                P13nProviderPlugIn plugIn =
                    new P13nProviderPlugIn(new PlugInDefinition("P13nProviderPlugIn", adapter));
                plugIn.addObserver(System.out::println);
                plugIn.prepare(context);
                choose(adapter, file.getProperty("migrateProvider"));
                plugIn.execute();
            }
        } catch (PlugInException e) {
            System.out.println("Upgrade failed: " + e.getMessage()
                + (e.getCause() == null ? "" : " (" + e.getCause() + ")"));
            System.exit(1);
        }
        print(context);
    }

    public static Properties load(String domainFile) throws IOException {
        Properties file = new Properties();
        FileReader in = new FileReader(domainFile);
        try {
            file.load(in);
        } finally {
            in.close();
        }
        return file;
    }

    /**
     * Builds the domain that the file describes and the context that the host hands the plug-ins.
     */
    public static PlugInContext newContext(Properties file) throws Exception {
        String[] serverNames = list(file, "servers");
        ServerMBean[] servers = new ServerMBean[serverNames.length];
        for (int i = 0; i < servers.length; i++) {
            servers[i] = new ServerMBean(serverNames[i]);
        }
        String[] moduleNames = list(file, "subdeployments");
        SubDeploymentMBean[] modules = new SubDeploymentMBean[moduleNames.length];
        for (int i = 0; i < modules.length; i++) {
            modules[i] = new SubDeploymentMBean(moduleNames[i]);
        }
        DomainMBean domain = new DomainMBean(file.getProperty("name"), servers,
            new AppDeploymentMBean[] { new AppDeploymentMBean(modules) });

        for (String library : list(file, "libraries")) {
            domain.createLibrary(library, null);
        }
        for (String name : list(file, "datasources")) {
            JDBCSystemResourceMBean resource = domain.createJDBCSystemResource(name);
            resource.setTargets(servers);
            JDBCDataSourceBean dataSource = resource.getJDBCResource();
            dataSource.getJDBCDriverParams().setDriverName(file.getProperty(name + ".driver"));
            dataSource.getJDBCDriverParams().setUrl(file.getProperty(name + ".url"));
            for (String property : list(file, name + ".properties")) {
                String[] nameValue = property.split(":", 2);
                dataSource.getJDBCDriverParams().getProperties().createProperty(nameValue[0], nameValue[1]);
            }
            for (String jndiName : list(file, name + ".jndi")) {
                dataSource.getJDBCDataSourceParams().addJNDIName(jndiName);
            }
            dataSource.getJDBCConnectionPoolParams().setInitialCapacity(
                Integer.parseInt(file.getProperty(name + ".initialCapacity", "0")));
            dataSource.getJDBCConnectionPoolParams().setMaxCapacity(
                Integer.parseInt(file.getProperty(name + ".maxCapacity", "0")));
        }

        String[] providerEntries = list(file, "providers");
        AuthenticationProviderMBean[] providers = new AuthenticationProviderMBean[providerEntries.length];
        for (int i = 0; i < providers.length; i++) {
            String[] nameClass = providerEntries[i].split(":", 2);
            providers[i] = new AuthenticationProviderMBean(nameClass[0], nameClass[1]);
        }
        RealmMBean realm = domain.getSecurityConfiguration().getDefaultRealm();
        realm.setAuthenticationProviders(providers);
        realm.setFullyDelegateAuthorization(
            Boolean.parseBoolean(file.getProperty("fullyDelegateAuthorization")));

        PlugInContext context = new PlugInContext();
        context.put(DomainPlugInConstants.DOMAIN_BEAN_TREE_KEY, domain);
        context.put(DomainPlugInConstants.PLATFORM_DOMAIN_INFO_KEY, new PlatformDomainInfo(
            file.getProperty("version"), Boolean.parseBoolean(file.getProperty("wli"))));
        return context;
    }

    private static String[] list(Properties file, String key) {
        String value = file.getProperty(key, "").trim();
        return value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
    }

    /**
     * Shows the choices and, when the file names one, selects it: the first choice is the one that
     * migrates the provider. With no migrateProvider the plug-in's own preselection stands.
     */
    private static void choose(DefaultChoiceInputAdapter adapter, String migrateProvider) {
        Choice[] choices = adapter.getChoices();
        if (migrateProvider != null) {
            choices[0].setSelected(Boolean.parseBoolean(migrateProvider));
            choices[1].setSelected(!choices[0].isSelected());
        }
        System.out.println(adapter.getGroupDescription());
        for (Choice choice : choices) {
            System.out.println("  [" + (choice.isSelected() ? "x" : " ") + "] " + choice.getName()
                + ": " + choice.getPrompt() + ". " + choice.getDescription());
        }
    }

    private static void print(PlugInContext context) {
        DomainMBean domain = (DomainMBean) context.get(DomainPlugInConstants.DOMAIN_BEAN_TREE_KEY);
        System.out.println("Domain " + domain.getName());
        System.out.println("Libraries:");
        for (LibraryMBean library : domain.getLibraries()) {
            System.out.println("  " + library.getName() + " from " + library.getSourcePath()
                + ", targets " + names(library.getTargets()));
        }
        System.out.println("JDBC system resources:");
        for (JDBCSystemResourceMBean resource : domain.getJDBCSystemResources()) {
            JDBCDataSourceBean dataSource = resource.getJDBCResource();
            System.out.println("  " + dataSource.getName() + ", targets " + names(resource.getTargets()));
            System.out.println("    driver " + dataSource.getJDBCDriverParams().getDriverName()
                + ", url " + dataSource.getJDBCDriverParams().getUrl());
            StringBuilder properties = new StringBuilder();
            for (JDBCPropertyBean property : dataSource.getJDBCDriverParams().getProperties().getProperties()) {
                properties.append(' ').append(property.getName()).append('=').append(property.getValue());
            }
            System.out.println("    properties" + properties);
            System.out.println("    JNDI names " + String.join(", ",
                dataSource.getJDBCDataSourceParams().getJNDINames()));
            System.out.println("    global transactions protocol "
                + dataSource.getJDBCDataSourceParams().getGlobalTransactionsProtocol()
                + ", initial capacity " + dataSource.getJDBCConnectionPoolParams().getInitialCapacity()
                + ", max capacity " + dataSource.getJDBCConnectionPoolParams().getMaxCapacity());
        }
        RealmMBean realm = domain.getSecurityConfiguration().getDefaultRealm();
        System.out.println("Authentication providers of the default realm:");
        for (AuthenticationProviderMBean provider : realm.getAuthenticationProviders()) {
            String line = "  " + provider.getName() + " (" + provider.getProviderClassName() + ")";
            if (provider instanceof SQLAuthenticatorMBean) {
                SQLAuthenticatorMBean sql = (SQLAuthenticatorMBean) provider;
                line += ", data source " + sql.getDataSourceName() + ", control flag " + sql.getControlFlag();
            }
            System.out.println(line);
        }
        System.out.println("Fully delegate authorization: " + realm.isFullyDelegateAuthorization());
        System.out.println("Database categories:");
        DatabaseCategoryList categories = (DatabaseCategoryList) context.get("DATABASE_CATEGORY_INFO");
        if (categories != null) {
            for (DatabaseCategory category : categories.getCategoryArray()) {
                System.out.println("  " + category.getCategory() + " on " + category.getDataSourceName()
                    + " from " + category.getUpdateXmlLocation());
            }
        }
    }

    private static String names(TargetMBean[] targets) {
        StringBuilder names = new StringBuilder("[");
        for (TargetMBean target : targets) {
            names.append(names.length() > 1 ? ", " : "").append(target.getName());
        }
        return names.append(']').toString();
    }
}
