package com.didichuxing.swarm.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.app.swarm.Activator;
import com.didichuxing.swarm.launcher.toolkit.HotPatchService;
import com.didichuxing.swarm.toolkit.ConfigurationService;
import com.didichuxing.swarm.toolkit.ToolkitService;
import com.didichuxing.swarm.toolkit.TraceIdService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkEvent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Plugin launcher services job: launched as the app's SwarmTask does, the framework starts and gives plugin bundles the app, toolkit, configuration, trace-id and hot-patch services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwarmLauncherTest {

    @Before
    @After
    public void dropFramework() {
        ReflectionHelpers.setField(SwarmLauncher.getInstance(), "framework", null); // process-wide launcher
    }

    @Test
    public void launchedFrameworkServesLauncherServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> events = new ArrayList<>();
        SwarmLauncher.getInstance().launch(app, new Activator(), Activator.ASSET_BUNDLES, e -> events.add(e.getType()));

        assertEquals(List.of(FrameworkEvent.STARTED), events);
        BundleContext context = SwarmLauncher.getInstance().getBundleContext();
        assertEquals(app, context.getService(context.getServiceReference(Application.class)));
        assertTrue(context.getService(context.getServiceReference(ToolkitService.class)) instanceof ToolkitServiceImpl);
        assertNotNull(context.getService(context.getServiceReference(ConfigurationService.class)));
        assertNotNull(context.getService(context.getServiceReference(TraceIdService.class)));
        assertNotNull(context.getService(context.getServiceReference(HotPatchService.class)));
    }

    @Test
    public void launchAfterFailedLaunchStarts() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> events = new ArrayList<>();
        SwarmLauncher.getInstance().launch(app, new BundleActivator() {
            @Override public void start(BundleContext context) throws Exception { throw new Exception("host start failed"); }
            @Override public void stop(BundleContext context) {}
        }, Activator.ASSET_BUNDLES, e -> events.add(e.getType()));
        SwarmLauncher.getInstance().launch(app, new Activator(), Activator.ASSET_BUNDLES, e -> events.add(e.getType()));

        assertEquals(List.of(FrameworkEvent.ERROR, FrameworkEvent.STARTED), events);
    }

    @Test
    public void bundleWithoutVersionOrActivatorStarts() throws Exception {
        SwarmLauncher.getInstance().launch(RuntimeEnvironment.getApplication(), new Activator(), Activator.ASSET_BUNDLES, null);
        Bundle bundle = SwarmLauncher.getInstance().getBundleContext().installBundle("test:plain",
                new ByteArrayInputStream("{\"symbolicName\":\"com.example.plain\"}".getBytes(StandardCharsets.UTF_8)));

        bundle.start();
        assertEquals(Bundle.ACTIVE, bundle.getState());
    }
}
