/*
 * Returns true for a p13n domain whose version is supported, or for a domain whose platform info
 * marks it as WLI.
 */
package com.bea.p13n.upgrade;

import com.bea.plateng.domain.PlatformDomainInfo;
import com.bea.plateng.plugin.PlugInContext;
import com.bea.plateng.plugin.PlugInGroupPreCondition;

import weblogic.management.configuration.DomainMBean;
import weblogic.upgrade.domain.DomainPlugInConstants;

/**
 *  P13nRequiredPrecondition
 *  This is the main precondition. It holds for supported p13n domains
 *  and for WLI domains.
 */

public class P13nRequiredPrecondition  implements PlugInGroupPreCondition {

  public P13nRequiredPrecondition() {
  }

  public boolean evaluate(PlugInContext context) {

    DomainMBean domainMBean = (DomainMBean)
        context.get(DomainPlugInConstants.DOMAIN_BEAN_TREE_KEY);

    boolean isP13nDomain = P13nDomainHelper.isP13nDomain(domainMBean, context);
    boolean isP13nVersionSupported =
      P13nDomainHelper.isP13nVersionSupported(context);

    //If a p13n domain exists
    boolean isP13nDeployed = (isP13nDomain && isP13nVersionSupported);

    // Its return value is ignored.
    P13nDomainHelper.isDomainVersion102(domainMBean);

    boolean isWLIDeployed = isWLIDomain(
        (PlatformDomainInfo) context.get(DomainPlugInConstants.PLATFORM_DOMAIN_INFO_KEY)
    );

    return isP13nDeployed || isWLIDeployed;
  }

  private boolean isWLIDomain(PlatformDomainInfo domainInfo) {
    // A missing platform info object counts as not WLI.
    return domainInfo != null && domainInfo.isWLI();
  }
}
