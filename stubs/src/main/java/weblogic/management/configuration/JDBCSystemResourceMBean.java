// Stand-in for the management API's JDBC system resource: its targets and its data source.
package weblogic.management.configuration;

import weblogic.j2ee.descriptor.wl.JDBCDataSourceBean;

public class JDBCSystemResourceMBean {

    private final String name;
    private final JDBCDataSourceBean jdbcResource;
    private TargetMBean[] targets = new TargetMBean[0];

    JDBCSystemResourceMBean(String name) {
        this.name = name;
        this.jdbcResource = new JDBCDataSourceBean(name);
    }

    public String getName() {
        return name;
    }

    public TargetMBean[] getTargets() {
        return targets;
    }

    public void setTargets(TargetMBean[] targets) {
        this.targets = targets;
    }

    public JDBCDataSourceBean getJDBCResource() {
        return jdbcResource;
    }
}
