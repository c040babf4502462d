/*
 * Exercises the domain configuration processors and JdbcConfigHelper against domains built from
 * the example domain file through TestDomains. Each test makes a fresh context with context(...),
 * takes its bean tree with domain(...), runs one processor or helper call and then checks the
 * tree. The checks cover the default realm's authentication providers, library names, and JDBC
 * system resources with their JNDI names. The asserted lists are compared in order, so a change in
 * where a processor inserts entries fails these tests.
 */
package com.bea.p13n.upgrade;

import static com.bea.p13n.upgrade.TestDomains.*;
import static org.junit.Assert.*;

import com.bea.p13n.upgrade.common.JdbcConfigHelper;

import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

import weblogic.j2ee.descriptor.wl.JDBCDataSourceBean;
import weblogic.management.configuration.DomainMBean;

public class ConfigProcessorsTest {

    @Test
    public void atnProviderProcessorAddsOneSqlAuthenticatorAndRemovesIt() throws Exception {
        DomainMBean domain = domain(context(example()));
        AtnProviderConfigProcessor processor = new AtnProviderConfigProcessor();
        processor.updateConfiguration(domain);
        // The second run must not add a second SQLAuthenticator: the expected list holds exactly
        // one, after the two providers from the file.
        processor.updateConfiguration(domain);
        assertEquals(Arrays.asList("DefaultAuthenticator", "PortalAuthenticator", "SQLAuthenticator"),
            providerNames(domain));
        // The two-argument form with false takes the SQLAuthenticator out again and leaves the
        // other two providers in their order.
        processor.updateConfiguration(domain, false);
        assertEquals(Arrays.asList("DefaultAuthenticator", "PortalAuthenticator"), providerNames(domain));
    }

    @Test
    public void libraryProcessorReplacesPresentLibrariesFrom9AndAddsThemFrom8() throws Exception {
        Properties file = example();
        // Entries read as name#spec@impl, as the domain file gives them; other-lib is not a p13n
        // library and must come through unchanged.
        file.setProperty("libraries", "other-lib#1.0,p13n-app-lib#9.2@9.2,p13n-app-internal-lib#9.2@9.2");
        DomainMBean domain = domain(context(file));
        new LibraryModuleConfigProcessor(9).updateConfiguration(domain);
        assertEquals(Arrays.asList("other-lib#1.0",
            "p13n-app-lib#10.2.0@10.2.1", "p13n-app-lib#10.2.0@10.2.1.1",
            "p13n-app-internal-lib#10.2.0@10.2.1", "p13n-app-internal-lib#10.2.0@10.2.1.1"),
            libraryNames(domain));

        file.setProperty("libraries", "other-lib#1.0");
        domain = domain(context(file));
        // For 8 the file has no p13n library, and the processor adds web and app libraries, two
        // versions each, with no internal library.
        new LibraryModuleConfigProcessor(8).updateConfiguration(domain);
        assertEquals(Arrays.asList("other-lib#1.0",
            "p13n-web-lib#10.2.0@10.2.1", "p13n-web-lib#10.2.0@10.2.1.1",
            "p13n-app-lib#10.2.0@10.2.1", "p13n-app-lib#10.2.0@10.2.1.1"), libraryNames(domain));
    }

    @Test
    public void jdbcProcessorLeavesAValidP13nDataSourceAlone() throws Exception {
        Properties file = example();
        file.setProperty("datasources", "p13nDataSource,DS-p13nDataSource");
        file.setProperty("p13nDataSource.jndi", "p13n.trackingDataSource");
        DomainMBean domain = domain(context(file));
        new P13nJdbcConfigProcessor().updateConfiguration(domain);
        // The processor keeps DS-p13nDataSource and leaves p13nDataSource with eight JNDI names,
        // though the file gave it only one.
        assertNotNull(domain.lookupJDBCSystemResource("DS-p13nDataSource"));
        assertEquals(8, jndiNames(domain, "p13nDataSource").length);
    }

    @Test
    public void jdbcHelperMigratesRemovesBindsUnbindsAndValidates() throws Exception {
        DomainMBean domain = domain(context(example()));
        JdbcConfigHelper helper = new JdbcConfigHelper(domain);
        // Migrating a resource that does not exist gives null rather than an exception.
        assertNull(helper.migrateJDBCResource("missing", "copy", new String[0], null));

        JDBCDataSourceBean copy = helper.migrateJDBCResource("CP-cgJMSPool-nonXA", "copy",
            new String[] { "cgJMSPool-nonXA" }, "None");
        // The returned bean is the one now registered under the new name. Its driver URL, two
        // properties and max capacity 10 come from the source resource as the example file defines
        // it.
        assertSame(copy, domain.lookupJDBCSystemResource("copy").getJDBCResource());
        assertEquals("jdbc:postgresql://localhost/portal", copy.getJDBCDriverParams().getUrl());
        assertEquals(2, copy.getJDBCDriverParams().getProperties().getProperties().length);
        assertEquals(10, copy.getJDBCConnectionPoolParams().getMaxCapacity());
        assertEquals("None", copy.getJDBCDataSourceParams().getGlobalTransactionsProtocol());
        assertEquals(1, domain.lookupJDBCSystemResource("copy").getTargets().length);
        assertArrayEquals(new String[] { "cgJMSPool-nonXA" }, jndiNames(domain, "copy"));
        // The JNDI name moves rather than being copied: the source is left with none.
        assertArrayEquals(new String[0], jndiNames(domain, "CP-cgJMSPool-nonXA"));

        helper.bindJNDINames("copy", new String[] { "a", "cgJMSPool-nonXA" });
        // Binding a name the resource already has does not repeat it, so only "a" is appended.
        assertArrayEquals(new String[] { "cgJMSPool-nonXA", "a" }, jndiNames(domain, "copy"));
        helper.unbindJNDINames("copy", new String[] { "cgJMSPool-nonXA" });
        assertTrue(helper.validateJDBCResource("copy", new String[] { "a", "b" }));
        // After the unbind, copy holds only "a". Validation still returns true and adds the
        // missing "b".
        assertArrayEquals(new String[] { "a", "b" }, jndiNames(domain, "copy"));

        helper.removeJDBCResource("copy");
        // Once the resource is removed, validation of its name returns false.
        assertFalse(helper.validateJDBCResource("copy", new String[0]));
    }

    /**
     * Reads the JNDI names of the data source inside the named JDBC system resource.
     */
    private static String[] jndiNames(DomainMBean domain, String dataSource) {
        return domain.lookupJDBCSystemResource(dataSource).getJDBCResource()
            .getJDBCDataSourceParams().getJNDINames();
    }
}
