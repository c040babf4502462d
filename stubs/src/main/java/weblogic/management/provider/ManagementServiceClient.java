// Stand-in for the management API's service client. The in-memory bean tree needs no bean info,
// so there is nothing to initialize.
package weblogic.management.provider;

public class ManagementServiceClient {

    public static void getBeanInfoAccess() {
    }
}
