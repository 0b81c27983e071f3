package com.garvidor.didi.ipcall.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garvidor.didi.ipcall.ui.IPCallActivity;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** In-app (VoIP) call job: a call request from the driver page reaches the net-phone server, its reply opens the call screen, and a second request waits. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CallUpNetPhoneHelperTest {

    @Test
    public void callRequestReachesServerAndOpensCallScreen() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"data\":{\"status\":1,\"queueNum\":3,\"peerClientId\":\"c-1\",\"peerSecretKey\":\"k-1\"}}"));
        server.start();
        System.setProperty("kf.ipcall.host", server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        try {
            CallUpNetPhoneHelper.getInstance().startCall(2, "{\"oid\":\"o-9\"}", status -> { });
            ShadowLooper.idleMainLooper();
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("no call request reached the server", request);
            assertEquals("/audio/call", request.getPath());
            String body = request.getBody().readUtf8();
            assertTrue(body, body.contains("o-9") && body.contains("status=-1"));

            Intent call = Wait.until(() -> { Intent next = shadowOf(app).getNextStartedActivity(); return next != null && IPCallActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null; }, p -> p != null);
            assertNotNull("the call screen never opened", call);
            assertEquals("c-1", call.getStringExtra("extra_client_id"));
            assertEquals(1, call.getIntExtra("extra_status", 0)); // waiting in the queue
            assertEquals(3, call.getIntExtra("extra_queue_num", 0));
            assertFalse(Robolectric.buildActivity(IPCallActivity.class, call).setup().get().isFinishing());

            CallUpNetPhoneHelper.getInstance().startCall(2, null, null);
            ShadowLooper.idleMainLooper();
            assertEquals("a call is already going on", 1, server.getRequestCount());
        } finally {
            VideoReviewManager.getInstance().onReleaseNotice();
            System.clearProperty("kf.ipcall.host");
            server.shutdown();
        }
    }
}
