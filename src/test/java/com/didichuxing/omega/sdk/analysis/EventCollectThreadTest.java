package com.didichuxing.omega.sdk.analysis;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Analytics event pipeline job: after OmegaSDK.init (as the app's start calls it) a tracked event is queued, cached encrypted by the collect thread and uploaded to the upload URL as gzipped JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {HostShadows.ShadowMMKV.class})
public class EventCollectThreadTest {

    private final MockWebServer server = new MockWebServer();
    private final boolean wasInit = OmegaConfig.IS_INIT;
    private final boolean wasDebug = OmegaConfig.DEBUG_MODEL;
    private final String oldUrl = OmegaConfig.UPLOAD_URL;

    @After
    public void restore() throws Exception {
        OmegaConfig.DEBUG_MODEL = wasDebug;
        OmegaConfig.UPLOAD_URL = oldUrl;
        if (!wasInit) {
            // the collect thread runs on; a later init starts a fresh one
            OmegaConfig.IS_INIT = false;
            Class<?> holder = Class.forName(EventCollectThread.class.getName() + "$SingletonHolder1");
            ReflectionHelpers.setStaticField(holder, "instance", ReflectionHelpers.callConstructor(EventCollectThread.class));
        }
        server.shutdown();
    }

    @Test
    public void trackedEventIsUploaded() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { return new MockResponse(); }
        });
        OmegaConfig.UPLOAD_URL = server.url("/omega").toString();
        OmegaConfig.DEBUG_MODEL = true; // each batch goes out at once
        OmegaSDK.init(RuntimeEnvironment.getApplication());

        OmegaSDK.trackEvent("pipeline_test_event");

        boolean seen = false;
        for (int i = 0; i < 10 && !seen; i++) { // other cached batches may go out first
            RecordedRequest upload = server.takeRequest(10, TimeUnit.SECONDS);
            if (upload == null) break;
            String json = new String(new GZIPInputStream(new ByteArrayInputStream(upload.getBody().readByteArray())).readAllBytes(), StandardCharsets.UTF_8);
            seen = json.contains("pipeline_test_event");
        }
        assertTrue("event never uploaded", seen);
    }
}
