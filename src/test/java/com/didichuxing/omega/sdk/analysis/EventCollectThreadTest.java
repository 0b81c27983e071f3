package com.didichuxing.omega.sdk.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.zenvinia.rider.HostShadows;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Analytics event pipeline job: after OmegaSDK.init (as the app's start calls it) a tracked event is queued, cached encrypted by the collect thread and uploaded to the upload URL as gzipped JSON; events read back for upload keep their own seq. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {HostShadows.ShadowMMKV.class})
public class EventCollectThreadTest {

    private final MockWebServer server = new MockWebServer();
    private final boolean wasInit = OmegaConfig.IS_INIT;
    private final boolean wasDebug = OmegaConfig.DEBUG_MODEL;
    private final String oldUrl = OmegaConfig.UPLOAD_URL;
    private final int oldBatch = OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER;

    @After
    public void restore() throws Exception {
        OmegaConfig.DEBUG_MODEL = wasDebug;
        OmegaConfig.UPLOAD_URL = oldUrl;
        OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER = oldBatch;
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

    @Test
    public void eventTrackedBeforeInitGetsBaseAttributes() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { return new MockResponse(); }
        });
        OmegaConfig.UPLOAD_URL = server.url("/omega").toString();
        Event early = OmegaSDK.newEvent("early_test_event");
        OmegaSDK.trackEvent(early); // before init: kept and recorded at init
        OmegaSDK.init(RuntimeEnvironment.getApplication());

        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), early.getAttr("pkg"));
    }

    @Test
    public void readBackEventsKeepTheirSeq() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { return new MockResponse(); }
        });
        OmegaConfig.UPLOAD_URL = server.url("/omega").toString();
        OmegaConfig.DEBUG_MODEL = false; // the release path: a full cache file wakes the send thread
        OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER = 1; // each event fills a file
        OmegaSDK.init(RuntimeEnvironment.getApplication());
        Map<Long, String> tracked = new HashMap<>();
        for (int i = 0; i < 10; i++) {
            Event e = OmegaSDK.newEvent("seq_test_event_" + i);
            OmegaSDK.trackEvent(e);
            tracked.put(e.getSeq(), e.getEventId());
        }

        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 200 && seen.size() < tracked.size(); i++) { // other cached batches go out too
            RecordedRequest upload = server.takeRequest(30, TimeUnit.SECONDS);
            if (upload == null) break;
            JSONArray events = new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(upload.getBody().readByteArray())).readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("events");
            for (int k = 0; k < events.length(); k++) {
                JSONObject e = events.getJSONObject(k);
                if (e.getString("e").startsWith("seq_test_event_")) {
                    assertEquals(tracked.get(e.getLong("seq")), e.getString("e")); // read back with its own seq
                    seen.add(e.getString("e"));
                }
            }
        }
        assertEquals(tracked.size(), seen.size());
        // numbers taken since the first event: 10 events and 10 cache files; none for reading them back
        assertTrue(OmegaSDK.newEvent("after").getSeq() < Collections.min(tracked.keySet()) + 25);
    }
}
