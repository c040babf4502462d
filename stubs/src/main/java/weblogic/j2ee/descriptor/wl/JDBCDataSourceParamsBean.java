// Stand-in for the management API's data source settings: JNDI names and global transactions.
package weblogic.j2ee.descriptor.wl;

import java.util.ArrayList;
import java.util.List;

public class JDBCDataSourceParamsBean {

    private final List<String> jndiNames = new ArrayList<String>();
    /**
     * Starts as null here, while the server's bean defaults it to OnePhaseCommit.
     */
    private String globalTransactionsProtocol;

    public String[] getJNDINames() {
        return jndiNames.toArray(new String[jndiNames.size()]);
    }

    public void addJNDIName(String jndiName) {
        jndiNames.add(jndiName);
    }

    public void removeJNDIName(String jndiName) {
        jndiNames.remove(jndiName);
    }

    public String getGlobalTransactionsProtocol() {
        return globalTransactionsProtocol;
    }

    public void setGlobalTransactionsProtocol(String globalTransactionsProtocol) {
        this.globalTransactionsProtocol = globalTransactionsProtocol;
    }
}
