package com.zenvinia.sdk.business.lawpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.common.DDRpcServiceHelper;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.sdk.misconfig.store.MisConfigParams;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Legal notice popup job: a signed-in user's changed legal notice is agreed on the server when the user accepted it earlier for the same country, and not after a region change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LawPopDialogManagerTest {

    private final String baseUrl = MisConfigParams.BASE_URL;
    private final Context loginContext = LoginStore.getContext();

    @After
    public void signOutAndRestoreHosts() {
        LoginStore.getInstance().setTicket(null); // the ticket is kept in the login store for the whole JVM
        LoginStore.setContext(loginContext);
        MisConfigParams.BASE_URL = baseUrl;
        System.clearProperty("kf.common.host");
        // a new process holds no config and no city: leave none for later classes (their pages read both)
        MisConfigStore.getInstance().setMisConfigInfo(null);
        org.robolectric.util.ReflectionHelpers.setField(MisConfigStore.getInstance(), "mCityId", -1);
    }

    @Test
    public void earlierAcceptanceIsReportedForSameCountryOnly() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String base = server.url("/").toString().replaceAll("/$", "");
        MisConfigParams.BASE_URL = base;
        System.setProperty("kf.common.host", base); // the notice service's host
        Application app = RuntimeEnvironment.getApplication();
        DDRpcServiceHelper.init(app);
        com.didi.sdk.util.DefaultPreferences.init(app);
        LoginStore.setContext(app);
        LoginStore.getInstance().setTicket("tk-9");
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"curVersion\":\"v1\",\"data\":{\"one_conf_info\":{\"cityId\":5,\"countryIsoCode\":\"MX\"}}}"));
        MisConfigStore.getInstance().init(app);
        MisConfigStore.getInstance().refresh(19.4, -99.1, 5);
        server.takeRequest(10, TimeUnit.SECONDS);
        Wait.until(() -> "MX".equals(MisConfigStore.getInstance().getCountryIsoCode()));
        assertEquals("MX", MisConfigStore.getInstance().getCountryIsoCode());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("privacy_policy_ok", true).putString("privacy_policy_region", "MX").commit();
        String notice = "{\"errno\":0,\"pop_law\":\"1\",\"data\":{\"link_url\":\"https://law.example/n\",\"link_text\":\"Notice\"}}";
        server.enqueue(new MockResponse().setBody(notice));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        LawPopDialogManager.checkLegalNotice(activity);
        RecordedRequest get = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/passenger/getlegalnotice", get.getRequestUrl().encodedPath());
        assertEquals("MX", get.getRequestUrl().queryParameter("country_id"));
        RecordedRequest agree = Wait.until(() -> server.takeRequest(50, TimeUnit.MILLISECONDS), r -> r != null);
        assertEquals("/passenger/agreelegalnotice", agree.getRequestUrl().encodedPath());
        assertEquals("tk-9", agree.getRequestUrl().queryParameter("token"));

        // accepted for another region: the notice is fetched but not agreed
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("privacy_policy_region", "BR").commit();
        server.enqueue(new MockResponse().setBody(notice));
        LawPopDialogManager.checkLegalNotice(activity);
        assertEquals("/passenger/getlegalnotice", server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        assertNull(awaitRequest(server));
        server.shutdown();
    }

    private static RecordedRequest awaitRequest(MockWebServer server) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest r = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (r != null) {
                return r;
            }
        }
        return null;
    }
}
