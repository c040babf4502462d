/*
 * Tests the static helpers on their own. These are the line-buffered file editing of
 * P13nDomainHelper, message lookup through PlugInI18nHelper, and the choice of domain version from
 * a plug-in context. File tests write into a JUnit TemporaryFolder, so each run starts from a new
 * empty directory.
 */
package com.bea.p13n.upgrade;

import static org.junit.Assert.*;

import com.bea.p13n.upgrade.common.PlugInI18nHelper;
import com.bea.plateng.domain.PlatformDomainInfo;
import com.bea.plateng.plugin.PlugInContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.upgrade.domain.DomainPlugInConstants;

public class HelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileLinesAreReadWithInsertsWrittenFoundAndReplaced() throws Exception {
        String file = folder.newFile("config.xml").getPath();
        P13nDomainHelper.putBufferedFileLines(file, Arrays.asList("<a>", "<b/>", "<b/>", "</a>"));
        // As the expected list shows, these arguments insert <c/> above the first <b/> only and
        // keep both <b/> lines.
        assertEquals(Arrays.asList("<a>", "<c/>", "<b/>", "<b/>", "</a>"),
            P13nDomainHelper.getBufferedFileLines(file, "<b/>", new String[] { "<c/>" }, true, true));
        // These arguments replace every <b/> with <c/> instead.
        assertEquals(Arrays.asList("<a>", "<c/>", "<c/>", "</a>"),
            P13nDomainHelper.getBufferedFileLines(file, "<b/>", new String[] { "<c/>" }, false, false));

        P13nDomainHelper.replaceLineInFile(file, "<b/>", new String[] { "<d/>", "<e/>" }, false);
        // The file still has both <b/> lines here, so getBufferedFileLines only returned lists and
        // wrote nothing. replaceLineInFile swapped only the first <b/> for the two new lines.
        assertEquals(Arrays.asList("<a>", "<d/>", "<e/>", "<b/>", "</a>"), Files.readAllLines(Paths.get(file)));
        // The whole first line containing the text is returned; no match and a missing file both
        // give null.
        assertEquals("<e/>", P13nDomainHelper.findLineContains(file, "e"));
        assertNull(P13nDomainHelper.findLineContains(file, "<c/>"));
        assertNull(P13nDomainHelper.findLineContains(new File(folder.getRoot(), "missing").getPath(), "a"));
    }

    @Test
    public void messagesComeFromThePluginBundleWithTheFirstArgumentReplaced() {
        // The {0}-style first argument is filled with the domain name; a key missing from the
        // bundle gives null.
        assertEquals("Domain portalDomain uses p13n.",
            PlugInI18nHelper.getString("P13nRequiredPlugIn.execute.isP13nDomain", "portalDomain"));
        assertNull(PlugInI18nHelper.getString("P13nRequiredPlugIn.missing"));
    }

    @Test
    public void domainVersionComesFromPlatformInfoThenConfigurationVersionElse81() {
        PlugInContext context = new PlugInContext();
        // Precedence: an empty context gives 8.1. The configuration version is used when there is
        // no platform info, and platform info wins over both.
        assertEquals("8.1", P13nDomainHelper.getDomainVersion(context));
        context.put(DomainPlugInConstants.DOMAIN_CONFIGURATION_VERSION_KEY, "9.2");
        assertEquals("9.2", P13nDomainHelper.getDomainVersion(context));
        context.put(DomainPlugInConstants.PLATFORM_DOMAIN_INFO_KEY, new PlatformDomainInfo("10.0", false));
        assertEquals("10.0", P13nDomainHelper.getDomainVersion(context));
    }
}
