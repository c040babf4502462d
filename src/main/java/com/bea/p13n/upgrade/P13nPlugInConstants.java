/*
 * Shared names that the P13n upgrade classes agree on: library versions, JDBC resource names,
 * PlugInContext keys, vendor and migration identifiers, and the default location of the database
 * upgrade descriptor. All values are set once, when the class loads. WL_HOME_PATH, and the
 * location built from it, read the environment at that moment.
 */
package com.bea.p13n.upgrade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Constants
 *
 */
public class P13nPlugInConstants {
	
	/**
	 * P13N library version and implementation version.
	 */
	public final static String CURRENT_VERSION = "10.2.0";
	public final static String CURRENT_IMPL_VERSION = "10.2.1";
	
	
	
	/* Versions accepted by the P13n version check.
	 */
	public static List<String> supportedVersionList;
	/**
	 * Filled once at class load. isP13nVersionSupported treats each entry as a substring of the
	 * domain version.
	 */
	static 
	{
		supportedVersionList = new ArrayList<String>();
		supportedVersionList.add("8.1.4");
		supportedVersionList.add("8.1.5");			
	}

    public static final String WL_HOME = "WL_HOME";
	/**
	 * System.getenv returns null when WL_HOME is unset, and the concatenation below then produces
	 * a path starting with "null".
	 */
	public static final String WL_HOME_PATH = System.getenv(WL_HOME);
	
    /**
     * Data source names
     */
    public static final String CGPOOL = "CP-cgPool";
    /**
     * P13NDATASOURCE_81x equals "DS-" + P13NDATASOURCE, which is the name isP13nDomain probes for
     * in pre-9 domains. The unprefixed P13NDATASOURCE is used for 9.x and later and is the
     * migration target.
     */
    public static final String CGJMSPOOL_NONXA = "CP-cgJMSPool-nonXA";
    public static final String P13N_TRACKINGDATASOURCE = "DS-p13n_trackingDataSource";
    public static final String P13NDATASOURCE_81x = "DS-p13nDataSource";
    public static final String CGDATASOURCE = "TxDS-cgDataSource";
    public static final String CGDATASOURCE_NONXA = "TxDS-cgDataSource-nonXA";
    public static final String P13NDATASOURCE = "p13nDataSource";
    
    
    /**
     * The subdeployment name isP13nDomain searches for in pre-9 domains.
     */
    public static final String P13N_URI = "p13n_ejb.jar";


    /**
     * PlugInContext keys: IS_P13N_DOMAIN holds a Boolean and P13N_DOMAIN_VERSION holds a String.
     */
    public static final String IS_P13N_DOMAIN =
            "com.bea.p13n.upgrade.IsP13nDomain";
    
    public static final String P13N_DOMAIN_VERSION =
        "com.bea.p13n.upgrade.P13nDomainVersion";

    // The Property Key for wlpRDBMSProvider installed in old domain
    public static final String WLP_RDBMSPROVIDER_INSTALLED =
            "com.bea.p13n.upgrade.WlpRdbmsProvider";

    /**
     * Vendor names.
     */
    public static final String UNKNOWN = "unknown";
    public static final String POINTBASE = "pointbase";
    public static final String ORACLE = "oracle";
    public static final String SYBASE = "sybase";
    public static final String DB2 = "db2";
    public static final String SQLSERVER = "sqlserver";
    public static final String MYSQL = "mysql";
	
    public static final String ATN_PROVIDER_MIGRATION = "DBMSAuth_to_WLSSQLAuth_Database_Upgrade";
	
    public static final String CM_REPO_MIGRATION = "cmRepoMigration";
    public static final String BT_REPO_MIGRATION = "btRepoMigration";
    
    public static final String GROUPSPACE_UPGRADE = "btRepoUpgrade";
    
    
    public static final String REQD_P13N_MIGRATION_FROM81  = "P13n_Main_Database_Upgrade_From81";
    
    public static final String REQD_P13N_MIGRATION_FROM92  = "P13n_Main_Database_Upgrade_From92";
    
    public static final String REQD_P13N_MIGRATION_FROM10  = "P13n_Main_Database_Upgrade_From10";
    
    public static final String P13N_ADD_MIGRATION  = "P13n_Add_to_Domain";

    public static final String P13N_DATABASE_UPDATE_XML = "upgradeDatabase.xml";
    /**
     * With WL_HOME set to /opt/wl on a Unix system, this gives
     * "/opt/wl/common/p13n/upgrade/db/upgradeDatabase.xml".
     */
    public static final String P13N_DATABASE_UPDATE_LOCATION = 
        P13nPlugInConstants.WL_HOME_PATH + File.separator + "common" + File.separator + "p13n" + 
        File.separator + "upgrade" + File.separator + "db" + File.separator + P13N_DATABASE_UPDATE_XML ;
    // To set database.update.location with something else
    public static final String DATABASE_UPDATE_LOCATION_OVERRIDE = "database.update.location"; 
    
}
