/*
 * Declares no methods and only nests PluginInfo, an empty class with an implicit public
 * no-argument constructor.
 */
package com.didichuxing.swarm.toolkit;

public interface PluginInfoService {

    class PluginInfo {}

}
