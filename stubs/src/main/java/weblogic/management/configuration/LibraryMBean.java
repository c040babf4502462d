// Stand-in for the management API's library module in a domain.
package weblogic.management.configuration;

public class LibraryMBean {

    private final String name;
    private final String sourcePath;
    /**
     * Starts at 0 here, unlike the server's default order of 100.
     */
    private int deploymentOrder;
    private TargetMBean[] targets = new TargetMBean[0];

    LibraryMBean(String name, String sourcePath) {
        this.name = name;
        this.sourcePath = sourcePath;
    }

    public String getName() {
        return name;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setDeploymentOrder(int deploymentOrder) {
        this.deploymentOrder = deploymentOrder;
    }

    public TargetMBean[] getTargets() {
        return targets;
    }

    public void setTargets(TargetMBean[] targets) {
        this.targets = targets;
    }
}
