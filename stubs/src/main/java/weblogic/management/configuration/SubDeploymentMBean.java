// Stand-in for the management API's module inside an application deployment.
package weblogic.management.configuration;

public class SubDeploymentMBean {

    private final String name;

    public SubDeploymentMBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
