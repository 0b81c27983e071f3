package com.lorretro.sfcar.business.waitservice.prepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didi.bird.base.QUContext;
import com.didi.bird.base.QUDependency;
import com.kf.universal.base.router.RouterFragment;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.didi.bird.base.QURouter;
import com.didi.travel.sdk.core.DTOrderType;
import com.didi.unifylogin.store.LoginStore;
import com.google.gson.Gson;
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.lorretro.sfcar.common.net.interfaces.KFSFCApi;
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository;
import com.lorretro.sfcar.foundation.network.KFSFCNetUrls;
import com.lorretro.sfcar.foundation.network.KFSFCRetrofitManager;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** SFC prepay job: the prepay url creates a prepay for the waiting order, opens the prepay page with its trade id, and a paid result answers the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCPrepayRouterTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedHost;
    private Object savedApi;
    private final Context loginContext = LoginStore.getContext();
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();

    @Before
    public void setUp() throws Exception {
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        System.setProperty("kf.service.api.host", server.url("/").toString());
        // the host and the repository's client are fixed when first used: give them this test's host and a client
        // built now, as KFSFCRetrofitClient builds it
        savedHost = swap(KFSFCNetUrls.class, "SFC_BIZ_HOST_HTTPS", server.url("/").toString());
        savedApi = swap(KFSFCOrderApiRepository.class, "sfcApi",
                KFSFCRetrofitManager.INSTANCE.getRetrofit(KFSFCNetUrls.SFC_BIZ_HOST_HTTPS, null, null).create(KFSFCApi.class));
    }

    @After
    public void tearDown() throws Exception {
        swap(KFSFCOrderApiRepository.class, "sfcApi", savedApi);
        swap(KFSFCNetUrls.class, "SFC_BIZ_HOST_HTTPS", savedHost);
        System.clearProperty("kf.service.api.host");
        DTOrderStore.INSTANCE.clearOrderData("sfc-o-9");
        DTOrderStore.INSTANCE.putUniqueId(null);
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
        server.shutdown();
        LoginStore.getInstance().setTicket(null);
        LoginStore.setContext(loginContext);
    }

    @Test
    public void prepayUrlOpensPayPageAndReportsPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginStore.setContext(app); // signed in
        LoginStore.getInstance().setTicket("tk-9");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContextManager.getInstance().setCurBusinessContext(
                new BusinessContextHelper(home, home, null, null).createBusinessContext("sfc"));
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        DTOrderStore.INSTANCE.putUniqueId("sfc-o-9");
        DTOrderStore.INSTANCE.putOrderData("sfc-o-9", DTOrderType.ORDER_TYPE_DETAIL, new Gson().fromJson(
                "{\"data\":{\"oid\":\"sfc-o-9\",\"order_info\":{\"business_id\":259}}}", KFSFCOrderDetailModel.class));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"out_trade_id\":\"trade-77\"}}"));

        KFSFCPrepayBuilder builder = new KFSFCPrepayBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build(null);
        QUContext caller = new QUContext();
        List<Object> answered = new ArrayList<>();
        caller.setCallback(b -> { answered.add("paid"); return null; });
        router.birdCall("kfhxztravel://sfc/bird/prepay/createprepay", caller);
        Intent pay = Wait.until(() -> shadowOf(app).getNextStartedActivity(), p -> p != null);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sfc/passenger/createPrepay", request.getRequestUrl().encodedPath());
        assertTrue(request.getBody().readUtf8().contains("oid=sfc-o-9"));
        assertEquals(UniversalPrePayActivity.class.getName(), pay.getComponent().getClassName());
        UniversalPayParams params = (UniversalPayParams) pay.getSerializableExtra("universal_pay_params");
        assertEquals("trade-77", params.outTradeId);
        assertEquals("sfc-o-9", params.oid);
        assertEquals(259, params.bid);
        assertTrue(answered.isEmpty());

        // the prepay page returns paid
        RouterFragment launcher = (RouterFragment) home.getFragmentManager().findFragmentByTag("ActivityLauncher");
        launcher.onActivityResult(launcher.callbacks.keyAt(0), Activity.RESULT_OK, new Intent().putExtra("code", 1));
        assertEquals(1, answered.size());
    }

    /** Sets a final static; returns the old value. */
    private static Object swap(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        Field uf = Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        Unsafe u = (Unsafe) uf.get(null);
        Object old = u.getObject(u.staticFieldBase(f), u.staticFieldOffset(f));
        u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), value);
        return old;
    }
}
