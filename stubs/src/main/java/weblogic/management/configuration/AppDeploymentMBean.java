// Stand-in for the management API's application deployment and its modules.
package weblogic.management.configuration;

public class AppDeploymentMBean {

    private final SubDeploymentMBean[] subDeployments;

    public AppDeploymentMBean(SubDeploymentMBean[] subDeployments) {
        this.subDeployments = subDeployments;
    }

    public SubDeploymentMBean[] getSubDeployments() {
        return subDeployments;
    }
}
