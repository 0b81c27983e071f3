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
import com.lorretro.pubmodule.foundation.network.KFPubRetrofitManager;
import com.lorretro.djcar.common.net.interfaces.KFDJPostTripApi;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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
        // the DJ client is built once and kept: give it one for this test's host, as KFDJRetrofitClient builds it
        savedApi = setLazy(KFDJRetrofitClient.class, "postTripApiLazy", djClient(server.url("/").toString(), KFDJPostTripApi.class));
    }

    @After
    public void tearDown() throws Exception {
        setLazy(KFDJRetrofitClient.class, "postTripApiLazy", savedApi);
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

        Wait.until(() -> got[0] != null);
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

    /** A DJ client for host, built as KFDJRetrofitClient builds its clients (its params interceptor). */
    private static Object djClient(String host, Class<?> api) throws Exception {
        Field params = KFDJRetrofitClient.class.getDeclaredField("paramsInterceptor");
        params.setAccessible(true);
        return KFPubRetrofitManager.INSTANCE.getRetrofit(host, Collections.singletonList((Interceptor) params.get(null)), null).create(api);
    }

    /** Puts value in a client's kept lazy (its _value); returns the old one. */
    private static Object setLazy(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        Object lazy = f.get(null);
        Field v = lazy.getClass().getDeclaredField("_value");
        v.setAccessible(true);
        Object old = v.get(lazy);
        v.set(lazy, value);
        return old;
    }
}
