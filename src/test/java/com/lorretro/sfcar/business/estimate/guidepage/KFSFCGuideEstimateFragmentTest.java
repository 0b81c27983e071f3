package com.lorretro.sfcar.business.estimate.guidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.lorretro.sfcar.common.net.KFSFCRetrofitClient;
import com.lorretro.sfcar.common.net.interfaces.KFSFCApi;
import com.lorretro.sfcar.foundation.network.KFSFCRetrofitManager;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** SFC guided estimate page job: the guided estimate page, opened by its link with a guide and the guide button's model, asks for the estimate with the guide's id, type, trace id and use flag. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCGuideEstimateFragmentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedApi;
    private BusinessContextHelper helper;
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();
    private final boolean homeReady = OneNavigation.INSTANCE.getMultiHomeReady();
    private final String guideId = KFSFCGuideEstimateFragment.Companion.getGuideId();

    @Before
    public void setUp() throws Exception {
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        // the hitch client is built once and kept: give it one for this test's host, as KFSFCRetrofitClient builds it
        savedApi = setLazy(KFSFCRetrofitClient.class, "sfcApiLazy",
                KFSFCRetrofitManager.INSTANCE.getRetrofit(server.url("/").toString(), null, null).create(KFSFCApi.class));
    }

    @After
    public void tearDown() throws Exception {
        setLazy(KFSFCRetrofitClient.class, "sfcApiLazy", savedApi);
        server.shutdown();
        OneNavigation.INSTANCE.setMultiHomeReady(homeReady);
        KFSFCGuideEstimateFragment.Companion.setGuideId(guideId);
        if (helper != null) {
            OneNavigation.popBackRoot(null); // leave the page, so its nodes are detached
            shadowOf(Looper.getMainLooper()).idle();
            helper.onDestroy();
        }
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
    }

    @Test
    public void guidePageAsksEstimateForGuide() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        server.enqueue(new MockResponse().setBody("{\"errno\":1,\"errmsg\":\"busy\"}"));

        OneNavigation.navigate("kfhxztravel://sfc/estimate_guide?guide=g-7&guide_model="
                + android.net.Uri.encode("{\"estimate_trace_id\":\"tr-3\",\"use_guide_estimate\":1}"));
        RecordedRequest request = Wait.until(() -> server.takeRequest(10, TimeUnit.MILLISECONDS), r -> r != null);

        assertTrue(home.getSupportFragmentManager().getFragments().toString(), home.getSupportFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof KFSFCGuideEstimateFragment));
        HttpUrl url = request.getRequestUrl();
        assertEquals(url.toString(), "/sfc/passenger/multiEstimatePrice", url.encodedPath());
        assertEquals("g-7", url.queryParameter("guide_id"));
        assertEquals("1", url.queryParameter("guide_type"));
        assertEquals("tr-3", url.queryParameter("estimate_trace_id"));
        assertEquals("1", url.queryParameter("use_guide_estimate"));
        assertEquals("firstRequest", url.queryParameter("estimate_from"));
    }

    /** Puts value in a kept lazy (its _value); returns the old one. */
    private static Object setLazy(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        Object lazy = f.get(null);
        Field v = lazy.getClass().getDeclaredField("_value");
        v.setAccessible(true);
        Object old = v.get(lazy);
        v.set(lazy, value);
        return old;
    }
}
