// Stand-in for the management API's deployment target.
package weblogic.management.configuration;

public class TargetMBean {

    private final String name;

    public TargetMBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
