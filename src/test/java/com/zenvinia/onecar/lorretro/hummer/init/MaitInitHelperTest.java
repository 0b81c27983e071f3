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
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.onecar.lorretro.hummer.manager.HummerRenderHelper;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Mait install job: the manifest app's start installs the ride's Mait bundle app: its release config (a remote toggle) names a module, whose download link it asks of the bundle portal (kf.mait.portal.host); a hummer:// card load reaches the app (the portal gives no link and no bundle is shipped here, so it fails on the missing bundle config). */
@RunWith(RobolectricTestRunner.class)
// com.didi.mait listed too: its own sandbox, as the Mait registry lives for the process and an
// earlier test's app start would have left its install there, waiting on that test's main looper
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv", "com.didi.mait"})
public class MaitInitHelperTest {

    private static final MockWebServer server = new MockWebServer();

    /** Before the application is made: its start loads the toggles from kf.apollo.host. */
    @BeforeClass
    public static void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/toggles")) {
                    // the release config: one module, carried as a JSON string in the toggle's params (' stands for ")
                    String config = "{'version':'2','modules':[{'id':1,'moduleName':'card','version':'2','key':'key-card'}]}";
                    return new MockResponse().setBody(("{'toggles':[{'name':'mait_" + MaitInitHelper.APP_ID + "_android_1_0_1',"
                            + "'allow':1,'experiment':{'params':{'config':'" + config.replace("'", "\\'") + "'}}}]}").replace("'", "\""));
                }
                return new MockResponse().setBody("{\"code\":0,\"msg\":[]}");
            }
        });
        server.start();
        System.setProperty("kf.apollo.host", server.url("/").toString());
        System.setProperty("kf.mait.portal.host", server.url("/").toString());
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("kf.apollo.host");
        System.clearProperty("kf.mait.portal.host");
        server.shutdown();
        Wait.threadsEnd("apollo-refresh"); // a start\'s toggle fetch still under way would bring them back
        Apollo.clear(); // the toggles this server gave
    }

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
        // the load waits for the install: its release config comes with the start's toggles, then the module's link
        Wait.until(() -> { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); return !failures.isEmpty(); });
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).getMessage(), failures.get(0).getMessage().contains("BundleConfig is not exist"));
        RecordedRequest portal = null;
        for (RecordedRequest r; (r = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            portal = r.getPath().equals("/upload/getPublicUrls.node") ? r : portal;
        }
        assertNotNull("no link asked of the portal", portal);
        assertTrue(portal.getBody().readUtf8().contains("key-card"));

        // the debug tool's env and version take effect only in debuggable builds
        MaitPrefs prefs = new MaitPrefs(app);
        prefs.setHummerEnv(true);
        prefs.setHummerVersion("9.9.9");
        MaitInitHelper.init(app);
        assertEquals(MaitInitHelper.HUMMER_VERSION, mait.getAppVersion());
        assertEquals(Mait.Env.RELEASE, mait.getEnv());
    }
}
