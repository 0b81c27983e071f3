/*
 * Plugin entry point whose start and stop callbacks are both empty, so starting or stopping it has
 * no effect.
 */
package com.zenvinia.sdk.sidebar;

import com.didichuxing.swarm.runtime.SwarmPlugin;

import org.osgi.framework.BundleContext;

public class ApolloTransferActivator extends SwarmPlugin {

    @Override
    public void start(BundleContext context) throws Exception {
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }
}
