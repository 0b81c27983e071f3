package com.zenvinia.sdk.sidebar.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.home.HomeNavDrawerFragment;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Side bar banners job: the opened side bar shows the bottom banner that the resource host (kf.rider.res.host) gives; a tap opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class BannerStoreTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.rider.res.host");
        LoginStore.getInstance().setTicket(null);
        server.shutdown();
    }

    @Test
    public void sideBarShowsBannersFromResourceHost() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().contains("resapi/activity/mget")
                        ? "{\"errno\":0,\"data\":{\"p_slide_bottom_banner\":[{\"img_large\":\"" + request.getRequestUrl().resolve("/b.png")
                                + "\",\"link\":\"https://promo.example/spring\"}]}}"
                        : "{\"errno\":0}");
            }
        });
        server.start();
        System.setProperty("kf.rider.res.host", server.url("/").toString());
        LoginStore.getInstance().setTicket("ticket-3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeNavDrawerFragment drawer = (HomeNavDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawer.openSidebar(); // as the home's avatar does
        View banner = main.findViewById(R.id.sidebar_banner_img_left);
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            main.findViewById(R.id.drawer_layout).computeScroll(); // the drawer's slide, which each drawn frame moves on
            return banner.hasOnClickListeners();
        });
        while (shadowOf(main).getNextStartedActivity() != null) { } // only what the tap starts
        banner.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://promo.example/spring", ((WebViewModel) web.getSerializableExtra("web_view_model")).url);
    }
}
