package com.zenvinia.onecar.lorretro.hummer.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.hummer.HummerRender;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.app.AppInstance;
import com.zenvinia.onecar.lorretro.hummer.manager.HummerRenderHelper;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Mait install job: the manifest app's start installs the ride's Mait bundle app, and a hummer:// card load reaches it (no bundle shipped here, so it fails on the missing bundle config). */
@RunWith(RobolectricTestRunner.class)
// com.didi.mait listed too: its own sandbox, as the Mait registry lives for the process and an
// earlier test's app start would have left its install there, waiting on that test's main looper
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv", "com.didi.mait"})
public class MaitInitHelperTest {

    @Test
    public void appStartInstallsMaitBundlesForHummerCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance mait = Mait.getApp(MaitInitHelper.APP_ID);
        assertNotNull(mait);
        assertEquals("hummer/lorretro", mait.getAssetsDir());
        assertEquals(MaitInitHelper.HUMMER_VERSION, mait.getAppVersion());
        assertEquals(Mait.Env.RELEASE, mait.getEnv());

        List<Exception> failures = new ArrayList<>();
        HummerRenderHelper.createHummerCard(app, null, "hummer://lorretro/card.js", null,
                new HummerRender.HummerRenderCallback() {
                    @Override public void onSucceed(HummerContext context, JSValue page) { }
                    @Override public void onFailed(Exception e) { failures.add(e); }
                });
        // the load waits for the install, whose release config waits up to 30 s for the toggle
        for (int i = 0; i < 200 && failures.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).getMessage(), failures.get(0).getMessage().contains("BundleConfig is not exist"));

        // the debug tool's env and version take effect only in debuggable builds
        MaitPrefs prefs = new MaitPrefs(app);
        prefs.setHummerEnv(true);
        prefs.setHummerVersion("9.9.9");
        MaitInitHelper.init(app);
        assertEquals(MaitInitHelper.HUMMER_VERSION, mait.getAppVersion());
        assertEquals(Mait.Env.RELEASE, mait.getEnv());
    }
}
