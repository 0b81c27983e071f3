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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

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
        for (int i = 0; i < 500 && got.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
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
