package com.lorretro.djcar.common.travel.realtimeprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didi.travel.sdk.core.DTOrderType;
import com.didi.travel.sdk.service.orderstatus.imodel.IRealtimePrice;
import com.lorretro.djcar.common.net.KFDJRetrofitClient;
import com.lorretro.djcar.common.net.interfaces.KFDJPostTripApi;
import com.lorretro.djcar.common.net.repository.KFDJOrderApiRepository;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** DJ realtime price job: a one-off request posts the current DJ order id to pGetRealTimePrice and stores the returned fee for that order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDJRealtimePriceServiceTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedApi;

    @Before
    public void setUp() throws Exception {
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        System.setProperty("kf.service.api.host", server.url("/").toString());
        // the repository keeps the client it got first: give it one the app's client builds now, for this host
        savedApi = swapApi(buildLazy(KFDJRetrofitClient.class, "postTripApiLazy", KFDJPostTripApi.class));
    }

    @After
    public void tearDown() throws Exception {
        swapApi(savedApi);
        System.clearProperty("kf.service.api.host");
        DTOrderStore.INSTANCE.clearOrderData("dj-o-17");
        DTOrderStore.INSTANCE.putUniqueId(null, "KF_WYC");
        server.shutdown();
    }

    @Test
    public void onceRequestStoresFeeOfCurrentOrder() throws Exception {
        DTOrderStore.INSTANCE.putUniqueId("dj-o-17", "KF_WYC");
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"dj-o-17\",\"interval_time\":15,"
                + "\"driver_lat\":39.9,\"driver_lng\":116.4}}"));
        IRealtimePrice[] got = new IRealtimePrice[1];
        new KFDJRealtimePriceService().requestRealtimePriceOnce(p -> { got[0] = p; return null; }, (c, m) -> { System.out.println("XX " + c + m); return null; });

        for (int i = 0; i < 500 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/gulfstream/performance/v2/other/pGetRealTimePrice", request.getRequestUrl().encodedPath());
        String body = request.getBody().readUtf8();
        assertEquals(body, true, body.contains("oid=dj-o-17"));
        assertNotNull(got[0]);
        assertEquals("dj-o-17", got[0].dtOrderId());
        assertEquals(15, got[0].dtIntervalTime());
        assertSame(got[0], DTOrderStore.INSTANCE.getOrderData("dj-o-17", DTOrderType.ORDER_TYPE_MATCH));
    }

    /** Runs the app's own builder of a lazy client (its lambda, compiled to a method or to a class). */
    private static Object buildLazy(Class<?> owner, String lazy, Class<?> api) throws Exception {
        for (Method m : owner.getDeclaredMethods()) {
            if (m.getName().startsWith(lazy + "$lambda") && api.isAssignableFrom(m.getReturnType())) {
                m.setAccessible(true);
                return m.invoke(null);
            }
        }
        Field f = Class.forName(owner.getName() + "$" + lazy + "$1").getDeclaredField("INSTANCE");
        f.setAccessible(true);
        return ((Function0<?>) f.get(null)).invoke();
    }

    /** KFDJOrderApiRepository.postTripApi is a final static; returns the old value. */
    private static Object swapApi(Object api) throws Exception {
        Field f = KFDJOrderApiRepository.class.getDeclaredField("postTripApi");
        Field uf = Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        Unsafe u = (Unsafe) uf.get(null);
        Object old = u.getObject(u.staticFieldBase(f), u.staticFieldOffset(f));
        u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), api);
        return old;
    }
}
