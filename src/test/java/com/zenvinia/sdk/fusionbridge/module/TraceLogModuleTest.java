package com.zenvinia.sdk.fusionbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** H5 trace log job: traceLog appends the page's event line to netlog.log; uploadUserLog packs the logs and sends them to the log server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class TraceLogModuleTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.tracelog.host");
        server.shutdown();
    }

    @Test
    public void pageLineIsWrittenAndUploaded() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("kf.tracelog.host", server.url("/").toString());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TraceLogModule module = new TraceLogModule(new HybridableContainer() {
            @Override public Activity getActivity() { return page; }
            @Override public FusionWebView getWebView() { return null; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
        File log = new File(Constant.LOG_DIR, "netlog.log");
        log.delete();

        module.traceLog(new JSONObject("{\"eventId\":\"h5_pay\",\"extraInfo\":{\"oid\":7}}"), new CallbackFunction() { });
        Wait.until(() -> log.length() == "h5_pay[oid=7]\n".length()); // written off the main thread
        assertEquals("h5_pay[oid=7]\n", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));

        Files.write(new File(Constant.LOG_DIR, "netlog.bak").toPath(), "before".getBytes(StandardCharsets.UTF_8));
        module.uploadUserLog(new CallbackFunction() { });
        RecordedRequest upload = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(upload.getPath(), upload.getPath().startsWith("/api/v2/p_gettracelog"));
        assertTrue(upload.getBody().readUtf8().contains("netlog.zip"));
    }
}
