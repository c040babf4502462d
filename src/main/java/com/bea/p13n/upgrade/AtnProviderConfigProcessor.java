package com.bea.p13n.upgrade;

import javax.management.JMException;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.SecurityConfigurationMBean;
import weblogic.management.provider.ConfigurationProcessor;
import weblogic.management.provider.ManagementServiceClient;
import weblogic.management.provider.UpdateException;
import weblogic.management.security.RealmMBean;
import weblogic.management.security.authentication.AuthenticationProviderMBean;
import weblogic.security.providers.authentication.SQLAuthenticatorMBean;

/**
 * 
 * A {@link ConfigurationProcessor} that will modify the ATN (authentication)
 * providers to use the WebLogic SQL authenticator.
 * 
 *
 */
public class AtnProviderConfigProcessor implements ConfigurationProcessor {


    /**
	 * 
	 */
	public AtnProviderConfigProcessor() {
		// initialize BeanInfoAccess- this is required to avoid exceptions when
		// creating
		// new security provider MBean instances (specifically,
		// RealmMBean.createAuthenticationProvider(...)).
		ManagementServiceClient.getBeanInfoAccess();
		
	}

	/**
     * Adds the SQL authenticator to the default realm.
     * 
     * @param dd
     *            DomainMBean to update.
     * 
     * @throws UpdateException
     */
    public void updateConfiguration(DomainMBean dd) throws UpdateException {
    	// With no flag given, the provider is added rather than removed.
    	updateConfiguration(dd, true);
    }
    
    /**
     * Adds the SQL authenticator to, or removes it from, the default realm.
     * 
     * @param dd
     *            DomainMBean to update.
     * @param addProvider
     *            true to add the provider, false to remove it.
     * 
     * @throws UpdateException
     */
    public void updateConfiguration(DomainMBean dd, boolean addProvider) throws UpdateException {


        // navigate the domain mbean layers
        SecurityConfigurationMBean securityCfgMBean =
                dd.getSecurityConfiguration();
        
        // Only the default realm is changed; any other realm in the domain is left as it is.
        RealmMBean defaultRealmMBean = securityCfgMBean.getDefaultRealm();

        if (addProvider) {
        addSQLAuthenticator(defaultRealmMBean);
        } else {
        	// Removal goes by name, not by type: every provider whose name contains
        	// "SQLAuthenticator" is destroyed.
        	removeAuthenticationProvider(defaultRealmMBean, "SQLAuthenticator");
        }

    }


    /**
     * Creates a SQL authenticator in the realm unless one already exists.
     * 
     * @param realmMBean
     *            Realm MBean instance.
     */
    private void addSQLAuthenticator(RealmMBean realmMBean)
            throws UpdateException {

        /*
         * Nothing to do if the realm already has a SQL authenticator.
         */
        for (AuthenticationProviderMBean atnMBean  
                : realmMBean.getAuthenticationProviders()) {
            // The check is by type, so an existing SQL authenticator under any name prevents a
            // second one, and repeated runs add only one.
            if (atnMBean instanceof SQLAuthenticatorMBean) {
                return;
            }
        }
 
        try {
            String providerType =
            	"weblogic.security.providers.authentication.SQLAuthenticator";
            AuthenticationProviderMBean newAtnProviderMBean =
            		realmMBean.createAuthenticationProvider(providerType);
            // The cast holds because the provider was created from the SQLAuthenticator type named
            // above.
            SQLAuthenticatorMBean sqlAtnMBean = (SQLAuthenticatorMBean) 
            		newAtnProviderMBean;

    		// The data source P13nJdbcConfigProcessor migrates to.
    		sqlAtnMBean.setDataSourceName(P13nPlugInConstants.P13NDATASOURCE);
    		// SUFFICIENT means a successful login here ends authentication without consulting
    		// later providers, while a failure lets the others try.
    		sqlAtnMBean.setControlFlag("SUFFICIENT");   		            

        } catch (ClassNotFoundException e) {
            // Both checked failures are wrapped so callers see only UpdateException.
            throw new UpdateException(e);
        } catch (JMException e) {
            throw new UpdateException(e);
        }

    }

	private void removeAuthenticationProvider(RealmMBean realmMBean, String providerName) {
        for (AuthenticationProviderMBean atnMBean  
             : realmMBean.getAuthenticationProviders()) {
			if (atnMBean.getName().contains(providerName)) {
				realmMBean.destroyAuthenticationProvider(atnMBean);				
			}
		}
	}

}
