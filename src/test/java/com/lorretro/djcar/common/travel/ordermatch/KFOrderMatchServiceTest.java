package com.lorretro.djcar.common.travel.ordermatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.lorretro.djcar.common.travel.model.KFDJMatchInfoModel;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** DJ order match job: a match request posts the current DJ order id with the caller's values and hands back the parsed match info, or the server's error. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFOrderMatchServiceTest {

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
    public void matchInfoOfCurrentOrderOrServerError() throws Exception {
        DTOrderStore.INSTANCE.putUniqueId("dj-o-17", "KF_WYC");
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"dj-o-17\",\"query_step\":8,"
                + "\"predict_manage_info\":{\"title\":\"Matching\",\"sub_title\":\"3 drivers nearby\"}}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":1020,\"errmsg\":\"order closed\"}"));
        List<Object> got = new ArrayList<>();
        Map<String, Object> input = new HashMap<>();
        input.put("source", "wait");
        KFOrderMatchService service = new KFOrderMatchService();
        service.requestOrderMatch(input, m -> { got.add(m); return null; }, (c, m) -> { got.add(c + " " + m); return null; });
        await(got, 1);
        service.requestOrderMatch(input, m -> { got.add(m); return null; }, (c, m) -> { got.add(c + " " + m); return null; });
        await(got, 2);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/kingflower/transaction/v2/pGetOrderMatchInfo", request.getRequestUrl().encodedPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("oid=dj-o-17") && body.contains("source=wait"));
        KFDJMatchInfoModel match = (KFDJMatchInfoModel) got.get(0);
        assertEquals("dj-o-17", match.getOrderId());
        assertEquals(8, match.getQueryStep());
        assertEquals("3 drivers nearby", match.getPredictManageModel().getSubTitle());
        assertEquals("1020 order closed", got.get(1));
    }

    private static void await(List<Object> got, int n) throws InterruptedException {
        Wait.until(() -> got.size() >= n);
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
