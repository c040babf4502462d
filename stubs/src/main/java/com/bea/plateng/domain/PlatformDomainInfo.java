// Stand-in for the upgrade framework's facts about the domain being upgraded.
package com.bea.plateng.domain;

public class PlatformDomainInfo {

    private final String domainVersion;
    private final boolean wli;

    public PlatformDomainInfo(String domainVersion, boolean wli) {
        this.domainVersion = domainVersion;
        this.wli = wli;
    }

    public String getDomainVersion() {
        return domainVersion;
    }

    public boolean isWLI() {
        return wli;
    }
}
