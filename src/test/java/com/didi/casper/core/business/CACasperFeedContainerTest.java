package com.didi.casper.core.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.casper.core.base.protocol.CACasperFeedContainerDelegate;
import com.didi.casper.core.base.protocol.CACasperManagerDelegate;
import com.didi.casper.core.business.model.CACasperCardModel;
import com.didi.casper.core.config.CACasperCacheConfig;
import com.didi.casper.core.config.CACasperConfig;
import com.didi.casper.core.config.CACasperManagerConfig;
import com.didi.casper.core.config.CACasperNetConfig;
import com.didi.casper.core.engine.CACasperSDKEngine;
import com.didi.casper.core.network.CACasperHttpHandlerImpl;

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

/** Card feed container job: the container asks the feed agent for its dimension's cards and lays out one wrapper per card, in order, holding the view its delegate rendered; cards without id are left out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CACasperFeedContainerTest {

    /** The business side's delegate: renders template-less (native) cards itself. */
    static class NativeCards implements CACasperManagerDelegate, CACasperFeedContainerDelegate {
        @Override
        public View customizedRenderItem(Context context, CACasperCardModel card) {
            TextView view = new TextView(context);
            view.setText("native " + card.getId());
            return view;
        }
    }

    @Test
    public void feedCardsAreLaidOutInOrder() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"data\":{\"home_feed\":{\"cards\":["
                + "{\"id\":\"weather\"},{\"id\":\"\"},{\"id\":\"coupon\"}]}}}"));
        Application app = RuntimeEnvironment.getApplication();
        String host = server.url("").toString().replaceAll("/$", "");
        CACasperSDKEngine.INSTANCE.initSDKEnvironmentWithConfig(new CACasperConfig(app,
                new CACasperNetConfig(60_000L, host, "/feeds", "/card", "/agent/v3/preview", "/xpget", host),
                new CACasperCacheConfig(app.getCacheDir().getAbsolutePath(), 200, 200, 86_400_000L, null, null)));
        CACasperFeedContainer container = new CACasperFeedContainer(app, new CACasperHttpHandlerImpl(),
                new CACasperManagerConfig(false, 5000L, "injectData", true, null), new NativeCards(), null);
        CACasperFeedRequestModel request = new CACasperFeedRequestModel();
        request.setAppVersionName("7.1.0");
        request.getExtensions().put("dimensions", "home_feed");
        container.setFeedsRequestModel(request);

        Thread reload = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                        container.reloadAllCardsByRequestAgent(cont));
            } catch (InterruptedException ignored) {
            }
        });
        reload.start();
        Wait.until(() -> !reload.isAlive());
        RecordedRequest feed = server.takeRequest(1, TimeUnit.SECONDS);
        server.shutdown();
        assertEquals("/feeds", feed.getRequestUrl().encodedPath());
        assertEquals("home_feed", feed.getRequestUrl().queryParameter("dimensions"));
        assertEquals("7.1.0", feed.getRequestUrl().queryParameter("appversion"));

        assertEquals(2, container.feedsContentView().getChildCount());
        assertEquals("native weather", ((TextView) container.getCard("weather").getChildAt(0)).getText().toString());
        assertEquals("native coupon", ((TextView) container.getCard("coupon").getChildAt(0)).getText().toString());
        assertEquals(container.getCard("weather"), container.feedsContentView().getChildAt(0));
        assertNull(container.getCard(""));
    }
}
