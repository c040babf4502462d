/*
 * Runs the two plug-in groups the way the host does and checks what they leave behind. The main
 * group (P13nRequiredPrecondition, then P13nRequiredPlugIn, through TestDomains.runMainGroup) and
 * the provider group (P13nProviderPrecondition, then P13nProviderPlugIn) each work on a domain
 * built from the example file. Checks cover the domain bean tree, the database categories put in
 * the context and the status messages sent to observers. The provider choice test creates files
 * under the WL_HOME directory, so that environment variable must be set.
 */
package com.bea.p13n.upgrade;

import static com.bea.p13n.upgrade.TestDomains.*;
import static org.junit.Assert.*;

import com.bea.plateng.plugin.PlugInContext;
import com.bea.plateng.plugin.PlugInDefinition;
import com.bea.plateng.plugin.PlugInException;
import com.bea.plateng.plugin.ia.Choice;
import com.bea.plateng.plugin.ia.DefaultChoiceInputAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.security.RealmMBean;
import weblogic.management.security.authentication.AuthenticationProviderMBean;
import weblogic.security.providers.authentication.SQLAuthenticatorMBean;

public class PlugInGroupsTest {

    @Test
    public void mainPreconditionHoldsForAP13nOrAWliDomain() throws Exception {
        Properties file = example();
        file.setProperty("datasources", "CP-cgJMSPool-nonXA");
        // With only the CP-cgJMSPool-nonXA data source the precondition holds. Adding the
        // other.jar subdeployment makes it fail, and marking the domain WLI makes it hold again.
        assertTrue(new P13nRequiredPrecondition().evaluate(context(file)));
        file.setProperty("subdeployments", "other.jar");
        assertFalse(new P13nRequiredPrecondition().evaluate(context(file)));
        file.setProperty("wli", "true");
        assertTrue(new P13nRequiredPrecondition().evaluate(context(file)));
    }

    @Test
    public void mainUpgradeChangesTheDomainAndReportsEachStep() throws Exception {
        PlugInContext context = context(example());
        List<String> messages = runMainGroup(context);
        DomainMBean domain = domain(context);

        // The example is upgraded as an 8.1 domain: web and app libraries are added, two versions
        // each, and targeted at AdminServer.
        assertEquals(Arrays.asList("p13n-web-lib#10.2.0@10.2.1", "p13n-web-lib#10.2.0@10.2.1.1",
            "p13n-app-lib#10.2.0@10.2.1", "p13n-app-lib#10.2.0@10.2.1.1"), libraryNames(domain));
        assertEquals("AdminServer", domain.getLibraries()[0].getTargets()[0].getName());
        RealmMBean realm = domain.getSecurityConfiguration().getDefaultRealm();
        // The SQL authenticator is added third, after the two providers from the file, and points
        // at p13nDataSource with flag SUFFICIENT.
        SQLAuthenticatorMBean sql = (SQLAuthenticatorMBean) realm.getAuthenticationProviders()[2];
        assertEquals("p13nDataSource", sql.getDataSourceName());
        assertEquals("SUFFICIENT", sql.getControlFlag());
        assertEquals(8, domain.lookupJDBCSystemResource("p13nDataSource").getJDBCResource()
            .getJDBCDataSourceParams().getJNDINames().length);
        // DS-p13nDataSource is gone, while TxDS-cgDataSource-nonXA carries the cgDataSource-nonXA
        // JNDI name.
        assertNull(domain.lookupJDBCSystemResource("DS-p13nDataSource"));
        assertArrayEquals(new String[] { "cgDataSource-nonXA" }, domain.lookupJDBCSystemResource(
            "TxDS-cgDataSource-nonXA").getJDBCResource().getJDBCDataSourceParams().getJNDINames());
        assertFalse(realm.isFullyDelegateAuthorization());
        // From81 matches the 8.1 treatment seen in the libraries above.
        assertEquals(Arrays.asList("P13n_Main_Database_Upgrade_From81"), categories(context));
        // Nine status messages, none null; the first names the domain.
        assertEquals(9, messages.size());
        assertFalse(messages.contains(null));
        assertTrue(messages.get(0).contains("portalDomain"));
    }

    @Test
    public void mainUpgradeAddsTheDatabaseCategoryOfTheDomainsVersion() throws Exception {
        Properties file = example();
        file.setProperty("version", "9.2");
        file.setProperty("libraries", "p13n-app-lib#9.2@9.2");
        // The category follows the domain version: 9.2 gives From92 and 10.0 gives From10.
        assertEquals(Arrays.asList("P13n_Main_Database_Upgrade_From92"), categoriesOfMainGroup(file));
        file.setProperty("version", "10.0");
        assertEquals(Arrays.asList("P13n_Main_Database_Upgrade_From10"), categoriesOfMainGroup(file));
        file.setProperty("libraries", "p13n-app-lib#10.2.0@10.2.1");
        assertEquals(Collections.emptyList(), categoriesOfMainGroup(file));

        file = example();
        file.setProperty("wli", "true");
        file.setProperty("subdeployments", "");
        file.setProperty("datasources", "CP-cgJMSPool-nonXA");
        // A WLI domain with no subdeployments and only the cgJMSPool data source gets
        // P13n_Add_to_Domain instead of a database upgrade.
        assertEquals(Arrays.asList("P13n_Add_to_Domain"), categoriesOfMainGroup(file));
    }

    private static List<String> categoriesOfMainGroup(Properties file) throws Exception {
        PlugInContext context = context(file);
        // runMainGroup returns null when the precondition fails, so this check makes sure the
        // group actually ran before categories are read.
        assertNotNull(runMainGroup(context));
        return categories(context);
    }

    @Test
    public void providerPreconditionHandsOnTheRdbmsProvider() throws Exception {
        PlugInContext context = context(example());
        assertTrue(new P13nProviderPrecondition().evaluate(context));
        // When the precondition holds, it leaves the installed RDBMS provider in the context, here
        // PortalAuthenticator from the example file.
        assertEquals("PortalAuthenticator", ((AuthenticationProviderMBean)
            context.get(P13nPlugInConstants.WLP_RDBMSPROVIDER_INSTALLED)).getName());

        Properties file = example();
        file.setProperty("providers",
            "DefaultAuthenticator:weblogic.security.providers.authentication.DefaultAuthenticator");
        // With only DefaultAuthenticator there is no provider to hand on, and the precondition
        // fails.
        assertFalse(new P13nProviderPrecondition().evaluate(context(file)));
    }

    @Test
    public void providerChoiceMigratesThenKeepsOnTheSameInstance() throws Exception {
        File wlHome = new File(System.getenv("WL_HOME"));
        File deprecated = new File(wlHome, "common/p13n/lib/deprecated");
        File mbeantypes = new File(wlHome, "server/lib/mbeantypes");
        deprecated.mkdirs();
        mbeantypes.mkdirs();
        // An empty jar in the deprecated folder is enough to copy. Any earlier copy in mbeantypes
        // is deleted, so the later exists() check proves that this run made the copy.
        new FileOutputStream(new File(deprecated, "rdbmsAtnProvider.jar")).close();
        File copied = new File(mbeantypes, "rdbmsAtnProvider.jar");
        copied.delete();

        PlugInContext context = context(example());
        assertTrue(new P13nProviderPrecondition().evaluate(context));
        DefaultChoiceInputAdapter adapter = new DefaultChoiceInputAdapter();
        P13nProviderPlugIn plugIn =
            new P13nProviderPlugIn(new PlugInDefinition("P13nProviderPlugIn", adapter));
        List<String> messages = observe(plugIn);
        // prepare fills the adapter's choices; the first execute runs with the plug-in's own
        // preselection.
        plugIn.prepare(context);

        plugIn.execute();
        assertEquals(Arrays.asList("DBMSAuth_to_WLSSQLAuth_Database_Upgrade"), categories(context));
        assertEquals(Arrays.asList("DefaultAuthenticator"), providerNames(domain(context)));
        // With that selection PortalAuthenticator is removed and the DBMSAuth category is
        // requested, but the jar is not copied.
        assertFalse(copied.exists());

        Choice[] choices = adapter.getChoices();
        choices[0].setSelected(false);
        choices[1].setSelected(true);
        // On the same instance the second choice now reverses the first run: the jar is copied,
        // the category list is emptied and PortalAuthenticator is back after DefaultAuthenticator.
        plugIn.execute();
        assertTrue(copied.exists());
        assertEquals(Collections.emptyList(), categories(context));
        assertEquals(Arrays.asList("DefaultAuthenticator", "PortalAuthenticator"),
            providerNames(domain(context)));
        // Eight messages in all across both executions.
        assertEquals(8, messages.size());
        assertFalse(messages.contains(null));
    }

    @Test(expected = PlugInException.class)
    public void providerPlugInNeedsTheDomainBeanTree() throws Exception {
        // The context has no domain bean tree, so prepare fails with PlugInException.
        new P13nProviderPlugIn(new PlugInDefinition("P13nProviderPlugIn", new DefaultChoiceInputAdapter()))
            .prepare(new PlugInContext());
    }
}
