package com.zenvinia.sdk.util.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Monitoring init job: MASInit sets the quality SDK's upload host and data providers off the main thread and launches it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class MASInitTest {

    @Test
    public void launchesWithAppProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MASConfig.setInitialized(false);
        MASConfig.uidProvider = null;
        MASConfig.host = "upload.example";
        LoginStore.getInstance().setToken(null);

        MASInit.init(app);
        Wait.until(() -> MASConfig.initialized && MASConfig.uidProvider != null
                && "omgup.example".equals(MASConfig.host));
        assertTrue("SDK launched", MASConfig.initialized);
        assertEquals("omgup.example", MASConfig.host);
        assertTrue(MASConfig.debugLogEnabled);
        // signed out: reports carry no uid
        assertEquals("", MASConfig.uidProvider.getUid());
        // no time offset; a hot-patch version (0) only once the plugin framework runs with its hot-patch service
        assertEquals(0L, MASConfig.timeOffsetProvider.getTimeOffset());
        long hotPatch = SwarmLauncher.getInstance().getBundleContext() != null ? 0L : -1L;
        assertEquals(hotPatch, MASConfig.hotPatchVersionProvider.getHotPatchVersion());
    }
}
