// Stand-in for the management API's domain: the root of the in-memory bean tree that the plug-ins
// change.
package weblogic.management.configuration;

import java.util.ArrayList;
import java.util.List;

public class DomainMBean {

    private final String name;
    /**
     * This stub takes its servers once, in the constructor, and has no createServer, destroyServer
     * or lookupServer. WebLogic's DomainMBean offers all three, so there servers can be added,
     * removed and found by name.
     */
    private final ServerMBean[] servers;
    private final AppDeploymentMBean[] appDeployments;
    private final List<LibraryMBean> libraries = new ArrayList<LibraryMBean>();
    private final List<JDBCSystemResourceMBean> jdbcSystemResources =
        new ArrayList<JDBCSystemResourceMBean>();
    private final SecurityConfigurationMBean securityConfiguration = new SecurityConfigurationMBean();

    public DomainMBean(String name, ServerMBean[] servers, AppDeploymentMBean[] appDeployments) {
        this.name = name;
        this.servers = servers;
        this.appDeployments = appDeployments;
    }

    public String getName() {
        return name;
    }

    public ServerMBean[] getServers() {
        return servers;
    }

    public AppDeploymentMBean[] getAppDeployments() {
        return appDeployments;
    }

    public LibraryMBean[] getLibraries() {
        return libraries.toArray(new LibraryMBean[libraries.size()]);
    }

    public LibraryMBean createLibrary(String name, String sourcePath) {
        LibraryMBean library = new LibraryMBean(name, sourcePath);
        libraries.add(library);
        return library;
    }

    public void destroyLibrary(LibraryMBean library) {
        libraries.remove(library);
    }

    public JDBCSystemResourceMBean[] getJDBCSystemResources() {
        return jdbcSystemResources.toArray(new JDBCSystemResourceMBean[jdbcSystemResources.size()]);
    }

    public JDBCSystemResourceMBean lookupJDBCSystemResource(String name) {
        for (JDBCSystemResourceMBean resource : jdbcSystemResources) {
            if (resource.getName().equals(name)) {
                return resource;
            }
        }
        return null;
    }

    public JDBCSystemResourceMBean createJDBCSystemResource(String name) {
        JDBCSystemResourceMBean resource = new JDBCSystemResourceMBean(name);
        jdbcSystemResources.add(resource);
        return resource;
    }

    public void destroyJDBCSystemResource(JDBCSystemResourceMBean resource) {
        jdbcSystemResources.remove(resource);
    }

    public SecurityConfigurationMBean getSecurityConfiguration() {
        return securityConfiguration;
    }
}
