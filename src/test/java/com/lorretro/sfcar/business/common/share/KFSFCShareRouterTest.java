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
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.google.gson.Gson;
import com.lorretro.sfcar.business.const_.KFSFCPageId;
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel;
import com.zenvinia.rider.HostShadows;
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
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** SFC share trip job: the share bird url asks the safety server (kf.secguard.host) for the share panel of the current hitch order, with its product line, page status and source; with no share card to show, the user is told. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCShareRouterTest {

    private final MockWebServer server = new MockWebServer();
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();

    @Before
    public void setUp() throws Exception {
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        // read when the share client is first built (no other job builds it)
        System.setProperty("kf.secguard.host", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.secguard.host");
        server.shutdown();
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
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}"));

        KFSFCShareBuilder builder = new KFSFCShareBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build(new KFSFCShareListener() { });
        Bundle args = new Bundle();
        args.putString(KFSFCShareInteractor.SFC_KEY_BUNDLE_SHARE_SOURCE, KFSFCShareInteractor.SOURCE_DRIVER_CARD);
        args.putInt(KFSFCShareInteractor.SFC_KEY_BUNDLE_PAGE_ID, KFSFCPageId.InService.getValue());
        router.birdCall("kfhxztravel://sfc/bird/share_journey/open_share", QUContext.Companion.contextWithParameters(args));

        RecordedRequest request = null;
        for (int i = 0; i < 500 && (request == null || ShadowToast.getTextOfLatestToast() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (request == null) request = server.takeRequest(10, TimeUnit.MILLISECONDS);
            else Thread.sleep(10); // the reply is read on an IO thread
        }
        HttpUrl url = request.getRequestUrl();
        assertEquals("/api/guard/getTripSharePanelInfoV3", url.encodedPath());
        assertEquals("sfc-o-41", url.queryParameter("orderId"));
        assertEquals("259", url.queryParameter("productId"));
        assertEquals("driver_card", url.queryParameter("source"));
        assertEquals("202", url.queryParameter("orderStatus")); // the in-trip page
        assertEquals(MD5.toMD5(url.queryParameter("timestamp") + "SIGN_SALT_PLACEHOLDER").toLowerCase(), url.queryParameter("sign"));
        // the panel is a Hummer card from an Apollo url, which this build has not: the user is told
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ShareProgressDialog"));
    }
}
