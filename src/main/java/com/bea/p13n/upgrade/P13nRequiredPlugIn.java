/*
 * Performs the main p13n domain upgrade: library modules, authentication provider and JDBC
 * configuration are updated, and a single database migration category is chosen from the domain's
 * major version. prepare reads the domain bean tree and the version string from the context, and
 * execute uses both. The static pluginHasRun flag makes the configuration updates and category
 * additions happen only on the first successful execute in the class loader. Status messages and
 * clearing of the fully-delegate-authorization flag happen on every execute.
 */
package com.bea.p13n.upgrade;

import com.bea.p13n.upgrade.common.PlugInI18nHelper;
import com.bea.plateng.plugin.AbstractPlugIn;
import com.bea.plateng.plugin.PlugInContext;
import com.bea.plateng.plugin.PlugInDefinition;
import com.bea.plateng.plugin.PlugInException;
import com.bea.plateng.plugin.database.DatabaseCategoryList;
import com.bea.plateng.wizard.plugin.helpers.SummaryMessageHelper;

import javax.management.InvalidAttributeValueException;

import weblogic.management.ManagementException;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.SecurityConfigurationMBean;
import weblogic.management.provider.UpdateException;
import weblogic.management.security.RealmMBean;
import weblogic.upgrade.domain.DomainPlugInConstants;

/**
 *  P13nRequiredPlugIn is the main plugin for p13n
 *
 */

public class P13nRequiredPlugIn extends AbstractPlugIn {

  private DomainMBean domainBean;
  /**
   * Static, so after any instance completes execute, every later execute skips the update steps
   * and category additions.
   */
  private static boolean pluginHasRun = false;
  /**
   * Read from the context without a check; execute needs it to be present and to start with an
   * integer.
   */
  private String domainVersion;

  public P13nRequiredPlugIn(PlugInDefinition definition) throws PlugInException {
    super(definition);
  }

  public void prepare(PlugInContext context) throws PlugInException {

    super.prepare(context);

    this.domainBean = (DomainMBean)
        context.get(DomainPlugInConstants.DOMAIN_BEAN_TREE_KEY);

    if (this.domainBean == null) {
      throw new PlugInException(getName(),
          "The domain bean tree was not found");
    }

   this.domainVersion = (String)
      context.get(P13nPlugInConstants.P13N_DOMAIN_VERSION);

  }

  public void execute() throws PlugInException {

    PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.isP13nDomain", domainBean.getName());

    // update messages to reflect that upgrade is required
    PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.willUpgrade");

    // Takes the text before the first dot, e.g. "9.2.0" gives 9; a null version throws
    // NullPointerException and a non-numeric prefix throws NumberFormatException.
    int majorVer = Integer.parseInt(domainVersion.split("\\.")[0]);

    this.updateLibraryModules(majorVer);

    // add p13n security providers
    this.updateAtnProvider();
    this.updateJdbcConfig();


    // Not guarded by pluginHasRun, so the flag is cleared on every run.
    this.setFullyDelegateAtz(false);

    // domain is a 10.x domain other than 10.2
    if (!pluginHasRun && majorVer == 10 &&
      !P13nDomainHelper.isDomainVersion102(domainBean)) {
      try {
        if (P13nDomainHelper.isP13nDomain(domainBean, _context) &&
          P13nDomainHelper.isP13nVersionSupported(_context)) {

          addMigrationCategory(
              P13nPlugInConstants.REQD_P13N_MIGRATION_FROM10);

          PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.P13n_Main_Database_Upgrade_From10");
        }
      } catch (UpdateException e) {
         throw new PlugInException("P13nRequiredPlugin: ",
             "Error adding database migration category", e);
      }
    }

    // domain is a 9.x domain
    if (!pluginHasRun && majorVer == 9) {
      try {
        if (P13nDomainHelper.isP13nDomain(domainBean, _context) &&
          P13nDomainHelper.isP13nVersionSupported(_context)) {

          addMigrationCategory(
              P13nPlugInConstants.REQD_P13N_MIGRATION_FROM92);

          PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.P13n_Main_Database_Upgrade_From92");
        }
      } catch (UpdateException e) {
         throw new PlugInException("P13nRequiredPlugin: ",
             "Error adding database migration category", e);
      }
    }


    // domain is older than 9.x
    if (!pluginHasRun && majorVer < 9) {
      try {
        if (P13nDomainHelper.isP13nDomain(domainBean, _context) &&
          P13nDomainHelper.isP13nVersionSupported(_context)) {

          addMigrationCategory(
              P13nPlugInConstants.REQD_P13N_MIGRATION_FROM81);
          PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.P13n_Main_Database_Upgrade_From81");
        }  else {

          // not a p13n domain - this may be a new domain - create it
          addMigrationCategory(
              P13nPlugInConstants.P13N_ADD_MIGRATION);

          PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.P13n_Add_to_Domain");

        }
      } catch (UpdateException e) {
         throw new PlugInException("P13nRequiredPlugin: ",
             "Error adding database migration category", e);
      }
    }

    // Set only when every step before it succeeded; if one throws, a later execute repeats the
    // work.
    pluginHasRun = true;

  }


  /**
   * Update P13n library modules deployed to the domain
   *
   * Note: This method can be called for a domain originating with a version
   * less than 9.2, as well
   */
  private void updateLibraryModules(int upgradeFromVer) throws PlugInException {

    if (!pluginHasRun) {

      PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.libModules.start");
      try {
         LibraryModuleConfigProcessor updater =
          new LibraryModuleConfigProcessor(upgradeFromVer);
         updater.updateConfiguration(domainBean);
      }
      catch (ManagementException ex) {
          PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.failure.libModules");
        throw new PlugInException(getName(),
                "Error updating P13n library module configuration: " + ex, ex);
      }

    }

    // The end message is posted even when the update was skipped.
    PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.libModules.end");

  }

  private void updateAtnProvider() throws PlugInException {

    if (!pluginHasRun) {

      PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.addProvider.start");
      try {
         AtnProviderConfigProcessor updater =
          new AtnProviderConfigProcessor();
         updater.updateConfiguration(domainBean);
      }
      catch (ManagementException ex) {
          PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.failure.addProvider");
        throw new PlugInException(getName(),
                "Error updating Atn Provider configuration: " + ex, ex);
      }

    }

    PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.addProvider.end");

  }


  private void updateJdbcConfig() throws PlugInException {

    if (!pluginHasRun) {
      PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.updateJDBC.start");
      try {
         P13nJdbcConfigProcessor updater =
          new P13nJdbcConfigProcessor();
         updater.updateConfiguration(domainBean);
      }
      catch (ManagementException ex) {
        // Unlike the other two update methods, no failure status message is posted before
        // throwing.
        throw new PlugInException(getName(),
                "Error updating JDBC System resources configuration: " + ex, ex);
      }

    }

    PlugInI18nHelper.updateStatus(this, "P13nRequiredPlugIn.execute.updateJDBC.end");

  }

  /** This method sets the fully-delegate-authorization flag in default
   * realm mbean
   *  in config.xml
   *
   * @param flag the value to set the flag to
   */
  private void setFullyDelegateAtz(boolean flag)
     throws PlugInException {

     SecurityConfigurationMBean securityCfgMBean = domainBean.getSecurityConfiguration();
     RealmMBean defaultRealmMBean = securityCfgMBean.getDefaultRealm();
     try {
       defaultRealmMBean.setFullyDelegateAuthorization(flag);
       return;
     }
     catch (InvalidAttributeValueException ex) {
        throw new PlugInException(getName(), "Failed to clear/set fully-delegate-authorizaton flag");
     }
  }

  /**
   * Has no duplicate check; repeats are avoided only because pluginHasRun and the exclusive
   * version branches limit it to one call. Entries use the P13NDATASOURCE constant.
   */
  private void addMigrationCategory(String migrationIdentifier) throws UpdateException {
    String devLocation = System.getProperty(P13nPlugInConstants.DATABASE_UPDATE_LOCATION_OVERRIDE);
    if (devLocation != null) {
      devLocation += P13nPlugInConstants.P13N_DATABASE_UPDATE_XML;
    } else {
      devLocation = P13nPlugInConstants.P13N_DATABASE_UPDATE_LOCATION;
    }

    DatabaseCategoryList dbCategoryList = (DatabaseCategoryList)
      _context.get("DATABASE_CATEGORY_INFO");
    if (dbCategoryList == null) {
      dbCategoryList = new DatabaseCategoryList();
      _context.put("DATABASE_CATEGORY_INFO", dbCategoryList);
    }

    dbCategoryList.addDatabaseCategory(migrationIdentifier,
        P13nPlugInConstants.P13NDATASOURCE, devLocation);
  }

  /**
   * Summary text is the plug-in name directly followed by msg.
   */
  private void updateSummary(String msg) {
    SummaryMessageHelper.addSummaryMessage(
        _context,
        new SummaryMessageHelper.SummaryMessage(this.getName(),
                                                this.getName() + msg));
  }

}
