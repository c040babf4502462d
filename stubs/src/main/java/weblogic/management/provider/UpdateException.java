// Stand-in for the management API's failure to update a configuration.
package weblogic.management.provider;

import weblogic.management.ManagementException;

public class UpdateException extends ManagementException {

    public UpdateException(String message) {
        super(message);
    }

    public UpdateException(Throwable cause) {
        super(cause);
    }

    public UpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}
