// Stand-in for the management API's JDBC driver settings of a data source.
package weblogic.j2ee.descriptor.wl;

public class JDBCDriverParamsBean {

    private String driverName;
    private byte[] passwordEncrypted;
    private String url;
    private final JDBCPropertiesBean properties = new JDBCPropertiesBean();

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public byte[] getPasswordEncrypted() {
        return passwordEncrypted;
    }

    public void setPasswordEncrypted(byte[] passwordEncrypted) {
        this.passwordEncrypted = passwordEncrypted;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JDBCPropertiesBean getProperties() {
        return properties;
    }
}
