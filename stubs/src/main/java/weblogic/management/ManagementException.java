// Stand-in for the management API's checked failure.
package weblogic.management;

public class ManagementException extends Exception {

    public ManagementException(String message) {
        super(message);
    }

    public ManagementException(Throwable cause) {
        super(cause);
    }

    public ManagementException(String message, Throwable cause) {
        super(message, cause);
    }
}
