package com.lorretro.sfcar.business.common.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didi.bird.base.QUDependency;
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
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** SFC phone call job: the call bird url asks the number-security config for the current order and, without a privacy number, dials the driver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCPhoneOperationRouterTest {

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
    public void callUrlDialsDriverOfCurrentOrder() throws Exception {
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
        // no privacy number for this order: the driver's own number
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"product_key\":{\"cusBindData\":\"\",\"driver_phone\":\"13800000009\"}}"));

        KFSFCPhoneOperationBuilder builder = new KFSFCPhoneOperationBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build(null);
        router.birdCall("kfhxztravel://sfc/bird/phone/call", null);
        Intent dial = Wait.until(() -> shadowOf(app).getNextStartedActivity(), p -> p != null);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sfc/passenger/imSecurityConfig", request.getRequestUrl().encodedPath());
        assertEquals("sfc-o-9", request.getRequestUrl().queryParameter("oid"));
        assertEquals("tk-9", request.getRequestUrl().queryParameter("token"));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000009", dial.getDataString());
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
