// Stand-in for the management API's JDBC data source descriptor.
package weblogic.j2ee.descriptor.wl;

public class JDBCDataSourceBean {

    private String name;
    private final JDBCDriverParamsBean jdbcDriverParams = new JDBCDriverParamsBean();
    private final JDBCConnectionPoolParamsBean jdbcConnectionPoolParams =
        new JDBCConnectionPoolParamsBean();
    private final JDBCDataSourceParamsBean jdbcDataSourceParams = new JDBCDataSourceParamsBean();

    public JDBCDataSourceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JDBCDriverParamsBean getJDBCDriverParams() {
        return jdbcDriverParams;
    }

    public JDBCConnectionPoolParamsBean getJDBCConnectionPoolParams() {
        return jdbcConnectionPoolParams;
    }

    public JDBCDataSourceParamsBean getJDBCDataSourceParams() {
        return jdbcDataSourceParams;
    }
}
