/*
 * Answers questions about the domain being upgraded (its version, whether it uses P13n, whether
 * its P13n library is the 10.2.0 release) and edits text files line by line. The version and the
 * P13n answer are cached in the PlugInContext under keys from P13nPlugInConstants, so later calls
 * reuse the first result. The 10.2.0 answer is cached in a static field for the life of the class
 * instead. isP13nDomain picks its test from the major version that getDomainVersion returns. The
 * file helpers read a whole file into a list, and replaceLineInFile writes that list back through
 * putBufferedFileLines.
 */
package com.bea.p13n.upgrade;

import com.bea.plateng.domain.PlatformDomainInfo;
import com.bea.plateng.plugin.PlugInContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import weblogic.management.configuration.AppDeploymentMBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.LibraryMBean;
import weblogic.management.configuration.SubDeploymentMBean;
import weblogic.management.provider.UpdateException;
import weblogic.upgrade.domain.DomainPlugInConstants;

/**
 * An utility class that provides several help methods for handlling configuration changes.
 * Also it contains some wrappers to help use the upgrade framework.
 * 
 */
public class P13nDomainHelper {
    
    /**
     * Three-state cache for isDomainVersion102: null means not yet computed, otherwise "true" or
     * "false". It is never reset, so the answer for the first DomainMBean checked is returned for
     * every later one.
     */
    protected static String isDomainVersion102 = null; 
    /**
     * 
     * Caches the domain version in the context and checks it against the
     * supported version list.
     * 
     * @return always true; the version check does not reject any domain.
     */
    public static boolean isP13nVersionSupported(PlugInContext context) {
        
        // The version is computed only on the first call for a context; later calls find it
        // already stored.
        String p13nDomainVersion = (String) context
                .get(P13nPlugInConstants.P13N_DOMAIN_VERSION);       
        if ( p13nDomainVersion  == null) {
            context.put( P13nPlugInConstants.P13N_DOMAIN_VERSION, 
                    P13nDomainHelper.getDomainVersion(context));
        }
        // Read again so both paths use the cached value. It cannot be null, because
        // getDomainVersion always falls back to "8.1".
        p13nDomainVersion = (String) context.get( P13nPlugInConstants.P13N_DOMAIN_VERSION);
        for (String vers : P13nPlugInConstants.supportedVersionList) {
            if (p13nDomainVersion.indexOf(vers) >= 0) {
                return true;
            }
        }
        return true;
    }
    
    /**
     * Returns the domain version from the context, or "8.1" if none is known.
     * 
     * @return the domain version
     */
    public static String getDomainVersion(PlugInContext context) {
        // The PlatformDomainInfo from the framework takes precedence. The raw
        // configuration-version entry is read only when that object is absent.
        PlatformDomainInfo domainInfo = 
            (PlatformDomainInfo) context.get(
                        DomainPlugInConstants.PLATFORM_DOMAIN_INFO_KEY);
        String domainVersion;
        if (domainInfo != null)  {
            domainVersion = domainInfo.getDomainVersion();
        }
        else {
            domainVersion = (String)context.get(
                DomainPlugInConstants.DOMAIN_CONFIGURATION_VERSION_KEY);
        }
        // Covers both a missing context entry and a PlatformDomainInfo that reports no version.
        if (domainVersion == null)
        {   
            domainVersion = "8.1";
        } 
        return domainVersion;    
    }
    
    /**
     * Decides once per context whether the domain uses P13n and stores the Boolean under
     * IS_P13N_DOMAIN. Later calls return that cached value even if a different domainMBean is
     * passed.
     */
    public static boolean isP13nDomain(DomainMBean domainMBean, PlugInContext context) {
    	
    	// see if the domain makes use of the p13n datasource
    	Boolean  isP13nDeployed
    		= (Boolean) context.get(P13nPlugInConstants.IS_P13N_DOMAIN);
    	if (isP13nDeployed == null) {
        	boolean isdeployed = false;
 
        	try {
        		// The major version is the text before the first dot, so "10.2" gives 10 and "8.1"
        		// gives 8. A non-numeric prefix throws NumberFormatException, which the
        		// UpdateException handler below does not catch.
        		int majorVer = Integer.parseInt
        			(P13nDomainHelper.getDomainVersion(context).
        			     split("\\.")[0]);
    		
				// Pre-9 domains are probed for the p13n_ejb.jar subdeployment or the data source
				// "DS-p13nDataSource".
				if (majorVer < 9) {
					if (   P13nDomainHelper.isSubDeployment(domainMBean,
							P13nPlugInConstants.P13N_URI)
							|| P13nDomainHelper.isDataSource(domainMBean,
									"DS-"+P13nPlugInConstants.P13NDATASOURCE)) 
						isdeployed = true;
				} else { //for 9.x and later
					if (   P13nDomainHelper.libModuleFound(domainMBean,
									"p13n-app-lib")
								|| P13nDomainHelper.isDataSource(domainMBean,
										P13nPlugInConstants.P13NDATASOURCE)) 
						isdeployed = true;
				}				
			} catch (UpdateException ue) {
				// A failed data-source lookup is treated as a non-P13n domain, and that false is
				// cached like any other answer.
				isdeployed = false;
			}
        	context.put(P13nPlugInConstants.IS_P13N_DOMAIN,
    	   			isdeployed);
    	}
	    isP13nDeployed = (Boolean) context.get(P13nPlugInConstants.IS_P13N_DOMAIN);
    	return isP13nDeployed.booleanValue();
    }
    
    
    @SuppressWarnings("deprecation")
	public static boolean isDomainVersion102(DomainMBean domainMBean) {
       if (P13nDomainHelper.isDomainVersion102 == null) {
           P13nDomainHelper.isDomainVersion102 = "false";
           LibraryMBean libMBeans[] = domainMBean.getLibraries();
           for (LibraryMBean lib : libMBeans) {
              if (   lib.getName().startsWith("p13n-app-lib")
                  && lib.getName().contains("10.2.0")) {
                  P13nDomainHelper.isDomainVersion102 = "true";
                  break;
              }
          }
       }
       return ("true".equals(P13nDomainHelper.isDomainVersion102));
    }
    
    
    /**
     * Exact, case-sensitive name match over every subdeployment of every application deployment.
     */
    @SuppressWarnings("deprecation")
	private static boolean isSubDeployment(DomainMBean domainMBean,
    		String subDeploymentName) {
    	for (AppDeploymentMBean anAppMBean: domainMBean.getAppDeployments()) {
    		for (SubDeploymentMBean aSubDeploymentMBean : anAppMBean.getSubDeployments()) {
    			if (aSubDeploymentMBean.getName().equals(subDeploymentName)) {
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * True only when a JDBC system resource with exactly this name is configured.
     */
    @SuppressWarnings("deprecation")
    private static boolean isDataSource(DomainMBean domainMBean,
    		String dataSourceName) 
    		throws UpdateException {
    	return (domainMBean.lookupJDBCSystemResource(dataSourceName) != null);
    }
    
    
    /**
     * Return true if a library module whose name starts with the given prefix
     * is found in the domain
     */
    @SuppressWarnings("deprecation")
	public static boolean libModuleFound(DomainMBean domain, String modulePrefix) {
    	// Prefix match that returns on the first library found.
    	for (LibraryMBean lib : domain.getLibraries()) {
    		if (lib.getName().startsWith(modulePrefix)) {
    			return true;
    		}
    	}
    	return false;
    }


    /**
     * Find lines in file by inserLocation, and inner-add insertLines.
     * 
     */
    public static List<String> getBufferedFileLines(String fileName, String insertLocation, String[]insertLines, boolean keep, boolean subOnceOnly) 
            throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        List<String> stringList = new ArrayList<String>();
        String line;
        boolean hasSubbed = false;
        try {
            while ((line = reader.readLine()) != null) {
                // A line containing insertLocation is replaced by insertLines, with the original
                // line kept after them when keep is true. When subOnceOnly is true, only the first
                // matching line is handled. For example, with insertLocation "</x>" and keep=true,
                // the new lines land just before "</x>".
                if(line.indexOf(insertLocation)>=0 && (!subOnceOnly || !hasSubbed)){
                	for (String newLine : insertLines) {
						stringList.add(newLine);
					}
                	hasSubbed = true;
                	//keep the original line after the inserted lines
                	if(keep)
                		stringList.add(line);
                }else{
                	stringList.add(line);
                }
            }
        } finally {
            // A failure on close is ignored so the lines already read are still returned.
            try {
                reader.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
        // Nothing is written back here; callers pass the list to putBufferedFileLines to apply it.
        return stringList;
    }

    /*
     * Writes the given lines to the file, replacing its contents
     */
    public static void putBufferedFileLines(String fileName, List<String> stringList) 
            throws IOException {
    	// FileWriter truncates the file when it opens, so the old contents are fully replaced.
    	// PrintWriter ends each line with the platform line separator.
    	FileWriter fw = new FileWriter(fileName);  
    	BufferedWriter bw = new BufferedWriter(fw);  
    	PrintWriter writer = new PrintWriter(bw);
         
         // print out the lines in the stringList
         for (String s: stringList){
             writer.println(s);
         }
         writer.close();
    }
    
	/**
	 * Returns the first line containing searchString, or null when no line matches.
	 */
	public static String findLineContains(String filePath, String searchString) throws IOException {
		BufferedReader input = null;
		try {
			input = new BufferedReader(new FileReader(filePath));		
			String line;

			while ((line = input.readLine()) != null) {
				if (line.indexOf(searchString)>=0) {
					return line;
		        }
			}
			return null;
		} catch (FileNotFoundException e) {
			// A missing file gives the same null result as a file with no match.
			return null;
		} finally {
			if (input != null) {
				input.close();
			}
		}
	}

	/**
	 * Each matching line is replaced by all of the replacements; an empty array deletes it. When
	 * replaceAll is false, only the first matching line is replaced.
	 */
	public static void replaceLineInFile(String fileName, String originalLine, String[] replacements, boolean replaceAll) throws IOException{	
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		List<String> stringList = new ArrayList<String>();
		String line;
		boolean hasSubbed = false;
		try {
			while ((line = reader.readLine()) != null) {			
				if(line.indexOf(originalLine)>=0 && (replaceAll || !hasSubbed)){			
					for (String replacement : replacements) {
						stringList.add(replacement);
					}
					hasSubbed = true;
				}else{
					stringList.add(line);
				}
			}
		} finally {
			// The reader is closed before the same file is reopened for writing below.
			reader.close();
		}
		P13nDomainHelper.putBufferedFileLines(fileName, stringList);
	}

}
