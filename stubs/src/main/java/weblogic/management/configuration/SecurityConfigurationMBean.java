// Stand-in for the management API's security configuration of a domain.
package weblogic.management.configuration;

import weblogic.management.security.RealmMBean;

public class SecurityConfigurationMBean {

    private final RealmMBean defaultRealm = new RealmMBean();

    public RealmMBean getDefaultRealm() {
        return defaultRealm;
    }
}
