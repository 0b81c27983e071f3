package com.lorretro.pubmodule.bird.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.didi.bird.base.QUContext;
import com.didi.bird.base.QUDependency;
import com.didi.bird.base.QURouter;
import com.didi.sdk.util.MD5;
import com.didichuxing.apollo.sdk.Apollo;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldBuilder;
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldListener;
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId;
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Shared share trip job: on a DJ page's safety shield, the share bird url asks the safety server (kf.secguard.host) for the share panel of the page's order (order id, product line, traffic id, trip status, source); with no share card to show, the user is told. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFPubShareRouterTest {

    private final MockWebServer server = new MockWebServer();
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();

    /** The parent page's side, as the DJ in-trip page gives it. */
    static class Page implements KFPubSafetyShieldListener {
        @Override public SafetyConfig getSageConfig() {
            SafetyConfig c = new SafetyConfig();
            c.setOid("dj-o-88");
            c.setTrafficId("t-5");
            c.setBusinessId(430);
            c.setTripBegin(true);
            return c;
        }
        @Override public KFPubPageId getPageId() { return KFPubPageId.InService; }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        // read when the share client is first built (no other job builds it)
        System.setProperty("kf.secguard.host", server.url("/").toString());
        Apollo.clear(); // no share card address from toggles an earlier class's start fetched
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.secguard.host");
        server.shutdown();
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
    }

    @Test
    public void shareAsksPanelOfPageOrder() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContextManager.getInstance().setCurBusinessContext(
                new BusinessContextHelper(home, home, null, null).createBusinessContext("dj"));
        shadowOf(Looper.getMainLooper()).idle();
        // every request is answered: the safety guard of the start's pages asks the same host, so a single queued reply could go to it
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
            }
        });

        KFPubSafetyShieldBuilder builder = new KFPubSafetyShieldBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build(new Page());
        router.didLoad(); // attaches the share child
        Bundle args = new Bundle();
        args.putString(KFPubShareInteractor.PUB_KEY_BUNDLE_SHARE_SOURCE, KFPubShareInteractor.SOURCE_SHIELD);
        args.putInt(KFPubShareInteractor.PUB_KEY_BUNDLE_PAGE_ID, KFPubPageId.InService.getValue());
        router.birdCall(KFPubShareInteractor.PUB_BIRD_SCHEME_OPEN_SHARE, QUContext.Companion.contextWithParameters(args));

        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null); // the reply is read on an IO thread
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/api/guard/getTripSharePanelInfoV3", url.encodedPath());
        assertEquals("dj-o-88", url.queryParameter("orderId"));
        assertEquals("430", url.queryParameter("productId"));
        assertEquals("t-5", url.queryParameter("kf_traffic_id"));
        assertEquals("shield", url.queryParameter("source"));
        assertEquals("3", url.queryParameter("orderStatus")); // in trip, the trip has begun
        assertEquals(MD5.toMD5(url.queryParameter("timestamp") + "<SIGN_SALT>").toLowerCase(), url.queryParameter("sign"));
        // the panel is a Hummer card from an Apollo url, which this build has not: the user is told
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ShareProgressDialog"));
    }
}
