// Stand-in for the management API's SQL authenticator: a provider that checks users against a
// data source.
package weblogic.security.providers.authentication;

import weblogic.management.security.authentication.AuthenticationProviderMBean;

public class SQLAuthenticatorMBean extends AuthenticationProviderMBean {

    private String dataSourceName;
    private String controlFlag;

    public SQLAuthenticatorMBean(String name, String providerClassName) {
        super(name, providerClassName);
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getControlFlag() {
        return controlFlag;
    }

    public void setControlFlag(String controlFlag) {
        this.controlFlag = controlFlag;
    }
}
