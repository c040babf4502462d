// Stand-in for the management API's JDBC driver property.
package weblogic.j2ee.descriptor.wl;

public class JDBCPropertyBean {

    private final String name;
    private final String value;

    JDBCPropertyBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
