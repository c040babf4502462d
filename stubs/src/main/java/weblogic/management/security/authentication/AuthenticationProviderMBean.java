// Stand-in for the management API's authentication provider in a realm.
package weblogic.management.security.authentication;

public class AuthenticationProviderMBean {

    private final String name;
    private final String providerClassName;

    public AuthenticationProviderMBean(String name, String providerClassName) {
        this.name = name;
        this.providerClassName = providerClassName;
    }

    public String getName() {
        return name;
    }

    public String getProviderClassName() {
        return providerClassName;
    }
}
