package com.bea.p13n.upgrade;

import com.bea.plateng.plugin.PlugInContext;
import com.bea.plateng.plugin.PlugInGroupPreCondition;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.SecurityConfigurationMBean;
import weblogic.management.security.RealmMBean;
import weblogic.management.security.authentication.AuthenticationProviderMBean;
import weblogic.upgrade.domain.DomainPlugInConstants;

/**
 *  P13nProviderPrecondition
 *
 *  This is used to run the P13nProvider plug-in only if the domain to be upgraded
 *  is a supported p13n domain that defines the p13n RDBMS authentication provider.
 *
 *  If such an RDBMS authentication provider is found, its bean is saved
 *  in the plugin context for use by the P13nProvider plug-in.
 *
 */

public class P13nProviderPrecondition implements PlugInGroupPreCondition, DomainPlugInConstants {

  public P13nProviderPrecondition() {
  }

  /**
   * Holds only for a supported p13n domain whose default realm has the p13n RDBMS authentication
   * provider. The bean found is stored under the key that P13nProviderPlugIn reads.
   */
  public boolean evaluate(PlugInContext context) {

    DomainMBean domainMBean = (DomainMBean)
        context.get(DomainPlugInConstants.DOMAIN_BEAN_TREE_KEY);

    boolean runP13nPlugins =
        P13nDomainHelper.isP13nDomain(domainMBean, context) &&
        P13nDomainHelper.isP13nVersionSupported(context);

    // Check the context first; fall back to searching the default realm
    AuthenticationProviderMBean rdbmsAuthenticator =
      (AuthenticationProviderMBean) context.get(P13nPlugInConstants.WLP_RDBMSPROVIDER_INSTALLED);
    // A bean already in the context is used as is, so a later evaluation still finds it after the
    // provider has been destroyed in the realm.
    if (rdbmsAuthenticator == null)
       rdbmsAuthenticator = findRDBMSAuthenticator(domainMBean);

    if (runP13nPlugins && rdbmsAuthenticator != null) { // p13n RDBMS provider found
      // save a pointer to the RDBMS bean for use by the P13nProvider plug-in
      context.put(P13nPlugInConstants.WLP_RDBMSPROVIDER_INSTALLED, rdbmsAuthenticator);
      return true;
    }

    return false;
  }

    /**
     * Matches on the exact provider class name and returns the first match, or null when the
     * default realm has none. It expects a non-null domain tree.
     */
    private static AuthenticationProviderMBean findRDBMSAuthenticator(DomainMBean domainMBean) {
    // check for p13n rdbms auth provider in the default realm
    SecurityConfigurationMBean securityCfgMBean = domainMBean.getSecurityConfiguration();

    RealmMBean defaultRealmMBean = securityCfgMBean.getDefaultRealm();

    AuthenticationProviderMBean[] atnProviderMBean = defaultRealmMBean.getAuthenticationProviders();

    for (AuthenticationProviderMBean atnMBean : atnProviderMBean) {
      if (atnMBean.getProviderClassName().equals(
        "com.bea.p13n.security.providers.authentication.RDBMSAuthenticationProviderImpl")) {
            return atnMBean;
        }
    }
    return null;
  }
}
