package com.didi.sdk.app.swarm;

import com.didichuxing.swarm.toolkit.DeviceService;
import com.didichuxing.swarm.toolkit.DistributionService;
import com.didichuxing.swarm.toolkit.LogService;
import com.didichuxing.swarm.toolkit.OmegaService;
import com.didichuxing.swarm.toolkit.SecurityService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import java.util.Properties;

/**
 * Stands in for the host bundle's activator of the plugin framework: on start it registers this
 * app's toolkit services (device, distribution, log, analytics, security) with the framework.
 */
public class Activator implements BundleActivator {
    /** Framework launch properties: the plugin bundles come from the app's assets. */
    public static final Properties launchProperties = new Properties();
    public static final Properties ASSET_BUNDLES = launchProperties;

    static {
        launchProperties.setProperty("swarm.bundles.source", "assets");
    }

    @Override
    public void start(BundleContext context) throws Exception {
        context.registerService(DeviceService.class.getName(), new DeviceServiceImpl(), null);
        context.registerService(DistributionService.class.getName(), new DistributionServiceImpl(), null);
        context.registerService(LogService.class.getName(), new LogServiceImpl(), null);
        context.registerService(OmegaService.class.getName(), new OmegaServiceImpl(), null);
        context.registerService(SecurityService.class.getName(), new SecurityServiceImpl(), null);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }
}
