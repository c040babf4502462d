// Stand-in for the management API's JDBC driver properties of a data source.
package weblogic.j2ee.descriptor.wl;

import java.util.ArrayList;
import java.util.List;

public class JDBCPropertiesBean {

    private final List<JDBCPropertyBean> properties = new ArrayList<JDBCPropertyBean>();

    public JDBCPropertyBean[] getProperties() {
        return properties.toArray(new JDBCPropertyBean[properties.size()]);
    }

    public JDBCPropertyBean createProperty(String name, String value) {
        JDBCPropertyBean property = new JDBCPropertyBean(name, value);
        properties.add(property);
        return property;
    }
}
