package com.zenvinia.onecar.lorretro.aggregation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.casper.core.config.CACasperConfig;
import com.didi.casper.core.engine.CACasperSDKEngine;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.onecar.lorretro.hummer.init.CasperInitHelper;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.MainActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import kotlin.UninitializedPropertyAccessException;

/** Marketing center v2 job: on the home page the feed is asked for the home scene, and the task card in the reply is shown natively in the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class MarketingCenterV2FragmentTest {
    private final MockWebServer server = new MockWebServer();
    private CACasperConfig savedConfig;

    @Before
    public void setUp() throws Exception {
        server.start();
        try {
            savedConfig = CACasperSDKEngine.getCACasperConfig();
        } catch (UninitializedPropertyAccessException notYet) {
            savedConfig = null;
        }
        String url = server.url("/").toString();
        System.setProperty("kf.casper.agent.host", url.substring(0, url.length() - 1));
        CasperInitHelper.init(RuntimeEnvironment.getApplication()); // as the app start does (OneCarApplicationDelegate)
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.casper.agent.host");
        if (savedConfig != null) CACasperSDKEngine.INSTANCE.initSDKEnvironmentWithConfig(savedConfig);
        LoginStore.getInstance().setToken(null);
        server.shutdown();
    }

    @Test
    public void homeFeedShowsTaskCard() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"kf-pig-homev2\":{\"cards\":[{\"id\":\"kf_home_na_task_v3\",\"engine_name\":\"native\"}]}}}"));
        LoginStore.getInstance().setTicket("ticket-9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordedRequest request = Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return server.takeRequest(50, TimeUnit.MILLISECONDS);
        }, r -> r != null);
        assertNotNull(request);
        assertEquals("/agent/v3/feeds", request.getRequestUrl().encodedPath());
        assertEquals("homev2", request.getRequestUrl().queryParameter("scene"));
        assertEquals("kf-pig-homev2", request.getRequestUrl().queryParameter("dimensions"));
        assertEquals("king_flower", request.getRequestUrl().queryParameter("menu_id"));
        MarketingCenterV2Fragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketingCenterV2Fragment) page = (MarketingCenterV2Fragment) f;
        }
        ViewGroup feed = page.getView().findViewById(R.id.casper_container);
        View taskCard = Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return feed.findViewById(R.id.task_content_container); }, p -> p != null); // the feed is parsed and rendered off the main thread
        assertNotNull(taskCard);
        assertEquals(View.VISIBLE, feed.getVisibility());
    }
}
