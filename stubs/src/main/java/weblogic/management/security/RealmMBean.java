// Stand-in for the management API's security realm and its authentication providers.
package weblogic.management.security;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.InvalidAttributeValueException;
import javax.management.JMException;

import weblogic.management.security.authentication.AuthenticationProviderMBean;
import weblogic.security.providers.authentication.SQLAuthenticatorMBean;

public class RealmMBean {

    private final List<AuthenticationProviderMBean> authenticationProviders =
        new ArrayList<AuthenticationProviderMBean>();
    private boolean fullyDelegateAuthorization;

    public AuthenticationProviderMBean[] getAuthenticationProviders() {
        return authenticationProviders.toArray(
            new AuthenticationProviderMBean[authenticationProviders.size()]);
    }

    public void setAuthenticationProviders(AuthenticationProviderMBean[] providers) {
        authenticationProviders.clear();
        authenticationProviders.addAll(Arrays.asList(providers));
    }

    public void destroyAuthenticationProvider(AuthenticationProviderMBean provider) {
        authenticationProviders.remove(provider);
    }

    /**
     * Adds a provider of the given type, named after the type's simple name. The stand-in knows
     * only the types whose bean class it holds (the type's name followed by "MBean").
     */
    public AuthenticationProviderMBean createAuthenticationProvider(String type)
            throws ClassNotFoundException, JMException {
        if (!SQLAuthenticatorMBean.class.getName().equals(type + "MBean")) {
            throw new ClassNotFoundException(type);
        }
        AuthenticationProviderMBean provider =
            new SQLAuthenticatorMBean(type.substring(type.lastIndexOf('.') + 1), type);
        authenticationProviders.add(provider);
        return provider;
    }

    public boolean isFullyDelegateAuthorization() {
        return fullyDelegateAuthorization;
    }

    public void setFullyDelegateAuthorization(boolean flag) throws InvalidAttributeValueException {
        this.fullyDelegateAuthorization = flag;
    }
}
