package com.didi.webx.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.webx.entity.ConvertResult;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Webx link SDK job: initialised with the app's link prefixes, a launch short link is sent to the server by its key and the native URL it answers reaches the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebxNaSDKTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.service.api.host");
        server.shutdown();
    }

    @Test
    public void launchLinkIsConvertedByTheServer() throws Exception {
        LinkedBlockingQueue<String> converts = new LinkedBlockingQueue<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"/webx/na/cover/config".equals(request.getPath())) {
                    return new MockResponse().setBody("{\"errno\":0}"); // the init's page mapping
                }
                converts.add(request.getBody().readUtf8());
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"conf\":{\"native\":\"kfhxztravel://king_flower/home\",\"url\":\"https://h5.ride-app.example/p\"}}}");
            }
        });
        server.start();
        System.setProperty("kf.service.api.host", server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        WebxNaSDK.INSTANCE.init(app, Xenv.KFPASSENGER, Arrays.asList("https://x.ride-app.example/nx", "kfhxztravel://webx/"),
                Arrays.asList("https://x.ride-app.example", "kfhxztravel://webx/"), r -> kotlin.Unit.INSTANCE);

        AtomicReference<ConvertResult> end = new AtomicReference<>();
        WebxNaSDK.INSTANCE.launch().convertUrl("https://x.ride-app.example/nx/spring01?xpsid_root=r9", true, null,
                r -> { end.set(r); return kotlin.Unit.INSTANCE; });
        Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); return end.get() != null; });

        assertNotNull("the conversion never ended", end.get());
        String request = converts.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.contains("spring01") && request.contains("r9"));
        assertEquals(Integer.valueOf(0), end.get().getCode());
        assertEquals("kfhxztravel://king_flower/home", end.get().getNativeUrl());
        assertEquals("https://h5.ride-app.example/p", end.get().getH5Url());
    }

    @Test
    public void launchLinkWithASlashInItsQueryIsConverted() throws Exception {
        LinkedBlockingQueue<String> converts = new LinkedBlockingQueue<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"/webx/na/cover/config".equals(request.getPath())) {
                    return new MockResponse().setBody("{\"errno\":0}");
                }
                converts.add(request.getBody().readUtf8());
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"conf\":{\"native\":\"kfhxztravel://king_flower/home\"}}}");
            }
        });
        server.start();
        System.setProperty("kf.service.api.host", server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        WebxNaSDK.INSTANCE.init(app, Xenv.KFPASSENGER, Arrays.asList("https://x.ride-app.example/nx", "kfhxztravel://webx/"),
                Arrays.asList("https://x.ride-app.example", "kfhxztravel://webx/"), r -> kotlin.Unit.INSTANCE);

        AtomicReference<ConvertResult> end = new AtomicReference<>();
        WebxNaSDK.INSTANCE.launch().convertUrl("https://x.ride-app.example/nx/spring02?from=a/b", true, null,
                r -> { end.set(r); return kotlin.Unit.INSTANCE; });
        Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); return end.get() != null; });

        assertNotNull("the conversion never ended", end.get());
        assertEquals(Integer.valueOf(0), end.get().getCode());
        String request = converts.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.contains("spring02"));
    }
}
