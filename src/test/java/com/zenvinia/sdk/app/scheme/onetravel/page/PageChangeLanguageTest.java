package com.zenvinia.sdk.app.scheme.onetravel.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.sidebar.setup.mutilocale.LocaleModel;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleActivity;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Language link job: kfhxztravel://router/page/changelanguage opens the language page for a signed-in user; a tap on a language switches the app to it and sends it to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PageChangeLanguageTest {

    @After
    public void restore() {
        LoginStore.getInstance().setTicket(null);
        MultiLocaleStore.getInstance().localeCode = "zh-CN";
        System.clearProperty("kf.common.host");
    }

    @Test
    public void tapOnLanguageSwitchesAppAndTellsServer() throws Exception {
        LoginStore.getInstance().setTicket("ticket-8");
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://router/page/changelanguage"))).create().get();
        Intent home = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent page;
        do { // skip the permission requests and home-page starts made meanwhile
            page = shadowOf(link).getNextStartedActivity();
        } while (page != null && !"com.didi.sdk.localeactivity".equals(page.getAction()));
        assertNotNull(page);
        assertEquals(MultiLocaleActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(page, 0).activityInfo.name);

        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        server.start();
        System.setProperty("kf.common.host", server.url("/").toString()); // the side bar stores' host
        MultiLocaleActivity activity = Robolectric.buildActivity(MultiLocaleActivity.class, page).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((LocaleModel) list.getAdapter().getItem(0)).isSelected());
        shadowOf(list).performItemClick(3);
        assertEquals("en-US", MultiLocaleStore.getInstance().getLocaleCode());
        assertEquals("en-US", MultiLocaleStore.getInstance().getLocaleHelper().getStoredLocaleCode(activity));
        assertTrue(((LocaleModel) list.getAdapter().getItem(3)).isSelected());

        RecordedRequest request;
        do {
            request = server.takeRequest(10, TimeUnit.SECONDS);
        } while (request != null && !"/passenger/profile/setsingleoption".equals(request.getRequestUrl().encodedPath()));
        assertNotNull(request);
        String sent = request.getRequestUrl() + "&" + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("option=lang") && sent.contains("val=en-US"));
        server.shutdown();
    }
}
