package com.garmetro.hyperlanesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvinia.rider.Wait;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Activation attribution job: without an IMEI the activation is retried 30 s later and posted once to /app_events; a sent event is not posted again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyperlaneSDKTest {

    @Test
    public void activationIsPostedOncePerDevice() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        server.start();
        try {
            HyperlaneSDK sdk = HyperlaneSDK.getInstance();
            sdk.init(RuntimeEnvironment.getApplication(), "app-9");
            Field baseUrl = HyperlaneSDK.class.getDeclaredField("baseUrl"); // fixed tracking host; no setter
            baseUrl.setAccessible(true);
            baseUrl.set(sdk, server.url("").toString().replaceAll("/$", ""));

            sdk.trackEvent(HyperlaneSDK.HyperlaneAppEvent.ACTIVATION);
            assertNull("sent before the IMEI retry delay", server.takeRequest(300, TimeUnit.MILLISECONDS));
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("/app_events", request.getPath());
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals("first_open", body.getString("type"));
            assertEquals("app-9", body.getString("app_id"));
            assertEquals(201, body.getInt("channel_id"));

            // the sent flag is stored after the answer; a later activation is not posted again
            String key = "hyperlane_sdk__first_open";
            Wait.until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getBoolean(key, false));
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getBoolean(key, false));
            sdk.trackEvent(HyperlaneSDK.HyperlaneAppEvent.ACTIVATION);
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        } finally {
            server.shutdown();
        }
    }
}
