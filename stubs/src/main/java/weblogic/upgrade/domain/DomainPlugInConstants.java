// Stand-in for the management API's context keys that the domain upgrade hands its plug-ins.
package weblogic.upgrade.domain;

public interface DomainPlugInConstants {

    String DOMAIN_BEAN_TREE_KEY = "DOMAIN_BEAN_TREE";
    String PLATFORM_DOMAIN_INFO_KEY = "PLATFORM_DOMAIN_INFO";
    String DOMAIN_CONFIGURATION_VERSION_KEY = "DOMAIN_CONFIGURATION_VERSION";
}
