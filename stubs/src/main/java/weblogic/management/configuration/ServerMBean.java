// Stand-in for the management API's server, a deployment target.
package weblogic.management.configuration;

public class ServerMBean extends TargetMBean {

    public ServerMBean(String name) {
        super(name);
    }
}
