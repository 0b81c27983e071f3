package com.valrelin.gather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Device info headers job: the common request headers carry the app, the system and a fresh phone time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatherSDKTest {

    @Test
    public void headersDescribeAppAndDevice() {
        Application app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();

        Map<String, String> headers = GatherSDK.getHeaders(app, "https://card.example/a");

        assertEquals(app.getPackageName(), headers.get("x-app-name"));
        assertEquals("android", headers.get("x-os-type"));
        assertEquals("app", headers.get("x-device-type"));
        assertEquals("", headers.get("x-mac"));
        assertTrue(Long.parseLong(headers.get("x-phone-time")) >= before);
        for (String value : headers.values()) {
            assertTrue(value != null);
        }
    }
}
