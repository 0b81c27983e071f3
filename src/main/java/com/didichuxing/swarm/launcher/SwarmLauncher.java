package com.didichuxing.swarm.launcher;

import android.app.Application;
import android.content.res.AssetManager;

import com.didichuxing.swarm.launcher.toolkit.HotPatchService;
import com.didichuxing.swarm.runtime.Swarm;
import com.didichuxing.swarm.toolkit.ConfigurationService;
import com.didichuxing.swarm.toolkit.ToolkitService;
import com.didichuxing.swarm.toolkit.TraceIdService;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.launch.Framework;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Starts the plugin framework for the app: registers the Application and the launcher's toolkit
 * services, starts the host's activator on the system bundle, installs the plugin bundles whose
 * JSON manifests are under assets/swarm/bundles (when the property "swarm.bundles.source" is
 * "assets"), starts them after their dependencies and tells the listener STARTED, or ERROR when
 * the host activator or the plugin bundles fail; after an ERROR, launch may be called again.
 */
public final class SwarmLauncher {
    static final String BUNDLES_DIR = "swarm/bundles";
    private static final SwarmLauncher INSTANCE = new SwarmLauncher();

    private volatile Swarm framework;

    private SwarmLauncher() {
    }

    public static SwarmLauncher getInstance() {
        return INSTANCE;
    }

    /** The running framework; null before launch and after a failed one. */
    public Framework getFramework() {
        return framework;
    }

    /** The system bundle's context; null before launch and after a failed one. */
    public BundleContext getBundleContext() {
        Swarm f = framework;
        return f == null ? null : f.getBundleContext();
    }

    public synchronized void launch(Application application, BundleActivator hostActivator,
                                    Properties properties, FrameworkListener listener) {
        if (framework != null) {
            return;
        }
        Swarm swarm = new Swarm(properties);
        framework = swarm;
        try {
            swarm.init(listener == null ? new FrameworkListener[0] : new FrameworkListener[]{listener});
            BundleContext context = swarm.getBundleContext();
            context.registerService(Application.class, application, null);
            ToolkitServiceImpl toolkit = new ToolkitServiceImpl(application, swarm);
            context.registerService(ToolkitService.class, toolkit, null);
            context.registerService(ConfigurationService.class, new ConfigurationServiceImpl(swarm), null);
            context.registerService(TraceIdService.class, new TraceIdServiceImpl(swarm), null);
            context.registerService(HotPatchService.class, new HotPatchServiceImpl(swarm), null);
            if (hostActivator != null) {
                hostActivator.start(context);
            }
            if (properties != null && "assets".equals(properties.getProperty("swarm.bundles.source"))) {
                startAssetBundles(application.getAssets(), context);
            }
            swarm.start();
        } catch (Exception e) {
            framework = null;
            if (listener != null) {
                listener.frameworkEvent(new FrameworkEvent(FrameworkEvent.ERROR, swarm, e));
            }
        }
    }

    private static void startAssetBundles(AssetManager assets, BundleContext context) throws Exception {
        String[] names = assets.list(BUNDLES_DIR);
        if (names == null || names.length == 0) {
            return;
        }
        Map<String, BundleInfo> infos = new LinkedHashMap<>();
        for (String name : names) {
            try (InputStream in = assets.open(BUNDLES_DIR + "/" + name)) {
                Bundle bundle = context.installBundle("assets:" + BUNDLES_DIR + "/" + name, in);
                infos.put(bundle.getSymbolicName(), new BundleInfo(bundle));
            }
        }
        for (BundleInfo info : infos.values()) {
            new BundleDependency(infos, info.getBundle()).start();
        }
    }
}
