package com.zenvinia.sdk.wsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.didi.security.uuid.newtoken.DeviceTokenManager2;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Device token job: started with the security collector at start, its check asks the token server ("kf.wsg.host") for a session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class WirelessSecurityManagerTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.wsg.host");
        server.shutdown();
    }

    @Test
    public void startAsksTokenServer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"apiCode\":0,\"data\":{\"apiCode\":100000,\"sessionId\":\"s-46\"}}"));
        System.setProperty("kf.wsg.host", server.url("/").toString());
        DeviceTokenManager2 manager = DeviceTokenManager2.getInstance();
        assertTrue(manager.enabled); // started by the security setup at start
        manager.requestToken(0, "d-46"); // the token check's request (its first run at start may be long over)
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request.getPath(), request.getPath().startsWith("/dd_dfp_conf?apiVersion=1.0.0&appKey="));
        assertEquals("{\"data\":\"d-46\"}", request.getBody().readUtf8());
    }
}
