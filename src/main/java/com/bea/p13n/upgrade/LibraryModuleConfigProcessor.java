package com.bea.p13n.upgrade;

import java.util.HashSet;
import java.util.Set;

import weblogic.Home;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.LibraryMBean;
import weblogic.management.provider.ConfigurationProcessor;
import weblogic.management.provider.UpdateException;

/**
 * A {@link ConfigurationProcessor} that will add the newer P13n library modules
 * to the domain's configuration.
 * 
 **/
public class LibraryModuleConfigProcessor implements ConfigurationProcessor {
	
	/**
	 * Handled on every upgrade; the internal library below is only replaced when upgrading from
	 * 9.x or later.
	 */
	private static String[] P13N_LIBS = { "p13n-web-lib.war", "p13n-app-lib.ear" };
	
	private static String[] P13N_INTERNAL_LIBS = { "p13n-app-internal-lib.ear" };
	
	// major version of the domain being upgraded
	protected int upgradeDomainVer;
	
	/**
	 * Constructor
	 * 
	 * @param upgradeFromVer major version of the domain being upgraded
	 */
	public LibraryModuleConfigProcessor(int upgradeFromVer)
	{
		upgradeDomainVer = upgradeFromVer;
	}

	/**
	 * Modifies the given DomainMBean / config.xml such that the new P13n library modueles are added
	 * the library list.
	 * 
	 * @param dd DomainMBean instance to update
	 * 
	 * @throws UpdateException If {@link LibraryMBean} can't be created
	 */
	public void updateConfiguration(DomainMBean dd) throws UpdateException {		
		String versionStr = "#" + P13nPlugInConstants.CURRENT_VERSION + "@" + P13nPlugInConstants.CURRENT_IMPL_VERSION;
		String libHome = Home.getPath() + "/../common/deployable-libraries/";
		
		try 
		{			
			// Major version 9 and above replaces libraries already present; 8 and below adds
			// P13N_LIBS without looking at existing ones.
			if (upgradeDomainVer > 8) //upgrading another 9.x domain
			{
				LibraryModuleConfigProcessor.upgradeLibraries(P13N_LIBS, versionStr, libHome, dd);
				LibraryModuleConfigProcessor.upgradeLibraries(P13N_INTERNAL_LIBS, versionStr, libHome, dd);
			}
			else //upgrading from 8.1	
			{
				this.addNewLibraries(P13N_LIBS, versionStr, libHome, dd);
			}			
		} catch (Exception e) {	
			throw new UpdateException(e);
		}
	}
	
	/**
	 * Replaces the specified libraries that already exist in the domain with the
	 * current version and its maintenance package.
	 * This is for upgrading the libraies of 9.x domains.
	 */
	protected static void upgradeLibraries(String[] libs, String version, String libBaseDir, DomainMBean dd)
		throws Exception
	{
		Set<String> oldLibNames = removeOldLibraries(dd, libs);
		
		for (String lib : libs)
		{
			String libName = lib.substring(0, lib.lastIndexOf("."));
			// Only libraries that were found and removed are recreated; one absent from the domain
			// stays absent.
			if (oldLibNames.contains(libName))
			{
				// base library
				String srcPath = libBaseDir + lib;
				createLibrary(dd, libName + version, srcPath);
				
				// maintenance package
				String mtLibPath = libBaseDir + "maintenance/1021/default/" + lib;
				createLibrary(dd, libName + version + ".1", mtLibPath);
			}
		}
	}

	private static void createLibrary(DomainMBean dd, String fullName, String srcPath)
		throws Exception
	{
		LibraryMBean bean = dd.createLibrary(fullName, srcPath);
		bean.setDeploymentOrder(1);
		// Targets every server present in the domain at this point; servers added later are not
		// included.
		bean.setTargets(dd.getServers());
	}
		
	/**
	 * Remove existing P13n module from domain's library configuration
	 */
	protected static Set<String> removeOldLibraries(DomainMBean domain, String[] libs)
	{
		LibraryMBean[] existingLibs = domain.getLibraries();
		
		Set<String> oldLibNames = new HashSet<String>();
		for (String lib : libs)
		{
			String libName = lib.substring(0, lib.lastIndexOf("."));
			for (LibraryMBean domainLib : existingLibs)
			{
				if (domainLib.getName().startsWith(libName + "#"))
				{
					oldLibNames.add(libName);
					domain.destroyLibrary(domainLib);
				}
			}
		}
		
		return oldLibNames;
	}

	/**
	 * Add new P13n module from base libraries directory into domain
	 */
	protected void addNewLibraries(String[] libs, String version, String libBaseDir, DomainMBean dd)
		throws Exception
	{
		for (String lib : libs)
		{
			String libName = lib.substring(0, lib.lastIndexOf("."));
			// base library
			String srcPath = libBaseDir + lib;
			createLibrary(dd, libName + version, srcPath);
			
			// maintenance package
			String mtLibPath = libBaseDir + "maintenance/1021/default/" + lib;
			createLibrary(dd, libName + version + ".1", mtLibPath);
		}
	}

}
