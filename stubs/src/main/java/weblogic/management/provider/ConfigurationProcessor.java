// Stand-in for the management API's processor that changes a domain's configuration.
package weblogic.management.provider;

import weblogic.management.configuration.DomainMBean;

public interface ConfigurationProcessor {

    void updateConfiguration(DomainMBean domain) throws UpdateException;
}
