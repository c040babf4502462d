// Stand-in for the upgrade framework's group precondition: a plug-in group runs only when it holds.
package com.bea.plateng.plugin;

public interface PlugInGroupPreCondition {

    boolean evaluate(PlugInContext context);
}
