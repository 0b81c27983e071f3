package com.zenvinia.sdk.misconfig.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.common.DDRpcServiceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Server config store job: a refresh asks the ride API host's /passenger/misconfig for the city, stores the answer with its version and city, and tells city listeners; an error answer changes nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MisConfigStoreTest {

    @After
    public void clearHost() {
        System.clearProperty("kf.rider.api.host");
        // a new process holds no config and no city: leave none for later classes (their pages read both)
        MisConfigStore.getInstance().setMisConfigInfo(null);
        org.robolectric.util.ReflectionHelpers.setField(MisConfigStore.getInstance(), "mCityId", -1);
    }

    @Test
    public void refreshStoresServerConfigAndCity() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"curVersion\":\"v7\",\"data\":{\"one_conf_info\":{\"cityId\":5}}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":1,\"curVersion\":\"v8\",\"data\":{\"one_conf_info\":{\"cityId\":9}}}"));
        server.start();
        System.setProperty("kf.rider.api.host", server.url("/").toString()); // the ride API host serves the config too

        DDRpcServiceHelper.init(RuntimeEnvironment.getApplication()); // done by the app's network start task
        MisConfigStore store = MisConfigStore.getInstance();
        store.init(RuntimeEnvironment.getApplication());
        store.deleteConfig();
        List<String> changes = new ArrayList<>();
        store.registerCityChangeListener((pre, cur) -> changes.add(pre + ">" + cur));
        changes.clear();

        store.refresh(30.5, 104.06, 5);
        RecordedRequest first = server.takeRequest(10, TimeUnit.SECONDS);
        waitFor(() -> store.getMisConfigInfo() != null && "v7".equals(store.getMisConfigInfo().getCurVersion()));
        assertEquals("/passenger/misconfig", first.getRequestUrl().encodedPath());
        assertEquals("5", first.getRequestUrl().queryParameter("trip_cityid"));
        assertEquals(5, store.getCityId());
        assertTrue(changes.contains("-1>5"));

        // errno != 0: the stored config and city stay; the next request sends the stored version
        store.refresh(30.5, 104.06, 9);
        RecordedRequest second = server.takeRequest(10, TimeUnit.SECONDS);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        server.shutdown();
        assertEquals("9", second.getRequestUrl().queryParameter("trip_cityid"));
        assertEquals("v7", store.getMisConfigInfo().getCurVersion());
        assertEquals(5, store.getCityId());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        Wait.until(() -> done.getAsBoolean());
        assertTrue("server config arrived", done.getAsBoolean());
    }
}
