package com.zenvinia.driver.register;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.driver.psg.DriverTheOne;
import com.zenvinia.driver.psg.InitConfig;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Driver register guide job: opening the guide requests the order cards from the driver API host (kf.driver.api.host); when the service fails it shows the network error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterGuideFragmentTest {

    @Test
    public void failingServiceShowsNetError() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        System.setProperty("kf.driver.api.host", server.url("").toString().replaceAll("/$", ""));
        Application app = RuntimeEnvironment.getApplication();
        // the host app's DriverTheOne config, as the app sets it at start
        DriverTheOne.INSTANCE.setConfig((InitConfig) Proxy.newProxyInstance(InitConfig.class.getClassLoader(),
                new Class<?>[]{InitConfig.class}, (proxy, m, args) -> {
                    Class<?> t = m.getReturnType();
                    if (m.getName().equals("getApplication")) return app;
                    if (t == boolean.class) return false;
                    if (t == int.class) return 0;
                    if (t == long.class) return 0L;
                    if (t == String.class) return "";
                    return null;
                }));
        com.didi.sdk.util.DefaultPreferences.init(app);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RegisterGuideFragment guide = new RegisterGuideFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();

        TextView notice = Wait.until(() -> guide.requireView().findViewById(R.id.noticeTitleView),
                p -> p != null && app.getString(R.string.register_guide_net_err).equals(((TextView) p).getText().toString()));
        System.clearProperty("kf.driver.api.host");
        assertEquals("/gulfstream/driver/v2/other/dPassengerHomepage", server.takeRequest(1, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        server.shutdown();
        assertEquals(app.getString(R.string.register_guide_net_err), notice.getText().toString());
        assertEquals(app.getString(R.string.register_guide_page_title),
                ((TextView) guide.requireView().findViewById(R.id.pageTitleView)).getText().toString());
    }
}
