package com.lorretro.sfcar.business.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.didi.bird.base.QUContext;
import com.didi.bird.base.QUDependency;
import com.didi.bird.base.QURouter;
import com.didi.sdk.util.MD5;
import com.didi.travel.sdk.core.DTOrderStore;
import com.didi.travel.sdk.core.DTOrderType;
import com.didichuxing.apollo.sdk.Apollo;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.google.gson.Gson;
import com.lorretro.sfcar.business.const_.KFSFCPageId;
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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

/** SFC share trip job: the share bird url asks the safety server (kf.secguard.host) for the share panel of the current hitch order, with its product line, page status and source, then loads the share card from the address the remote toggle gives. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCShareRouterTest {

    private static final MockWebServer server = new MockWebServer();
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();

    /** Before the application is made: its start loads the toggles from kf.apollo.host. */
    @BeforeClass
    public static void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                // the request's own url: server.url() takes the server's lock, which shutdown() holds while it waits for this
                if (request.getPath().startsWith("/api/toggles")) {
                    return new MockResponse().setBody("{\"toggles\":[{\"name\":\"kf_hummer_safe_share\",\"allow\":1,"
                            + "\"experiment\":{\"params\":{\"http_url\":\"" + request.getRequestUrl().resolve("/share.js") + "\"}}}]}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
            }
        });
        server.start();
        System.setProperty("kf.apollo.host", server.url("/").toString());
        // read when the share client is first built (no other job builds it)
        System.setProperty("kf.secguard.host", server.url("/").toString());
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("kf.apollo.host");
        System.clearProperty("kf.secguard.host");
        server.shutdown();
        Wait.threadsEnd("apollo-refresh"); // a start\'s toggle fetch still under way would bring them back
        Apollo.clear(); // the toggles this server gave
    }

    @Before
    public void setUp() throws Exception {
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
    }

    @After
    public void tearDown() throws Exception {
        DTOrderStore.INSTANCE.clearOrderData("sfc-o-41");
        DTOrderStore.INSTANCE.putUniqueId(null);
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
    }

    @Test
    public void shareAsksPanelOfCurrentOrder() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContextManager.getInstance().setCurBusinessContext(
                new BusinessContextHelper(home, home, null, null).createBusinessContext("sfc"));
        shadowOf(Looper.getMainLooper()).idle();
        DTOrderStore.INSTANCE.putUniqueId("sfc-o-41");
        DTOrderStore.INSTANCE.putOrderData("sfc-o-41", DTOrderType.ORDER_TYPE_DETAIL, new Gson().fromJson(
                "{\"data\":{\"order_info\":{\"business_id\":259}}}", KFSFCOrderDetailModel.class));

        Wait.until(() -> Apollo.getToggle("kf_hummer_safe_share").allow()); // the start's toggle fetch runs on its own thread
        KFSFCShareBuilder builder = new KFSFCShareBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build(new KFSFCShareListener() { });
        Bundle args = new Bundle();
        args.putString(KFSFCShareInteractor.SFC_KEY_BUNDLE_SHARE_SOURCE, KFSFCShareInteractor.SOURCE_DRIVER_CARD);
        args.putInt(KFSFCShareInteractor.SFC_KEY_BUNDLE_PAGE_ID, KFSFCPageId.InService.getValue());
        router.birdCall("kfhxztravel://sfc/bird/share_journey/open_share", QUContext.Companion.contextWithParameters(args));

        java.util.List<RecordedRequest> sent = new java.util.ArrayList<>(); // the panel, then the card
        Wait.until(() -> {
            RecordedRequest r = server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (r != null && !r.getPath().startsWith("/api/toggles")) sent.add(r);
            return sent.size() >= 2;
        });
        HttpUrl url = sent.get(0).getRequestUrl();
        assertEquals("/api/guard/getTripSharePanelInfoV3", url.encodedPath());
        assertEquals("sfc-o-41", url.queryParameter("orderId"));
        assertEquals("259", url.queryParameter("productId"));
        assertEquals("driver_card", url.queryParameter("source"));
        assertEquals("202", url.queryParameter("orderStatus")); // the in-trip page
        assertEquals(MD5.toMD5(url.queryParameter("timestamp") + "SIGN_SALT_PLACEHOLDER").toLowerCase(), url.queryParameter("sign"));
        // the panel is a Hummer card from the toggle's address
        assertEquals("/share.js", sent.get(1).getPath());
        // this build has no script engine, so the card's render fails and the user is told
        Wait.until(() -> { shadowOf(Looper.getMainLooper()).idle(); return ShadowToast.getTextOfLatestToast() != null; });
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ShareProgressDialog"));
    }
}
