package com.didi.casper.core.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.casper.core.config.CACasperCacheConfig;
import com.didi.casper.core.config.CACasperConfig;
import com.didi.casper.core.config.CACasperNetConfig;
import com.didi.casper.core.engine.CACasperSDKEngine;
import com.didi.casper.core.network.CACasperHttpHandlerImpl;
import com.didi.casper.core.util.CAPreferences;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Card template prefetch job: the preview list of card templates is fetched for the city. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CACasperPreviewManagerTest {

    @Test
    public void listedTemplatesAreDownloaded() throws Exception {
        MockWebServer server = new MockWebServer();
        String tpl = server.url("/cards/weather.zip").toString();
        server.enqueue(new MockResponse().setBody("{\"data\":{\"cards\":[{\"id\":\"weather\",\"tpl\":\"" + tpl + "\"}]}}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        Application app = RuntimeEnvironment.getApplication();
        String host = server.url("").toString().replaceAll("/$", "");
        CACasperSDKEngine.INSTANCE.initSDKEnvironmentWithConfig(new CACasperConfig(app,
                new CACasperNetConfig(60_000L, host, "/feeds", "/card", "/agent/v3/preview", "/xpget", host),
                new CACasperCacheConfig(app.getCacheDir().getAbsolutePath(), 200, 200, 86_400_000L, null, null)));
        CACasperPreviewManager.INSTANCE.setHttpHandler(new CACasperHttpHandlerImpl());
        // the app's start may have prefetched in this JVM: the throttle counts from its time
        CAPreferences.Companion.getInstance().setLongValue("feeds_prefetch_last_time", 0);
        CACasperPreviewRequestModel model = new CACasperPreviewRequestModel();
        model.setCityId(33);

        Thread prefetch = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                        CACasperPreviewManager.INSTANCE.prefetchJSTemplateResourceWithParams(() -> model, cont));
            } catch (InterruptedException ignored) {
            }
        });
        prefetch.start();
        Wait.until(() -> !prefetch.isAlive());
        RecordedRequest preview = server.takeRequest(1, TimeUnit.SECONDS);
        RecordedRequest download = server.takeRequest(1, TimeUnit.SECONDS);
        server.shutdown();

        assertEquals("/agent/v3/preview", preview.getRequestUrl().encodedPath());
        assertEquals("33", preview.getRequestUrl().queryParameter("city_id"));
        assertEquals("/cards/weather.zip", download.getPath());
    }
}
