// Stand-in for the server's home: the server folder of the installation that WL_HOME names.
package weblogic;

import java.io.File;

public class Home {

    public static String getPath() {
        return System.getenv("WL_HOME") + File.separator + "server";
    }
}
