package com.zenvinia.travel.psnger.core.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** In-trip price job: the order service asks the ride API for the order's realtime price and hands the fee to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OrderServiceRealtimePriceTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @After
    public void tearDown() throws Exception {
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        server.shutdown();
    }

    @Test
    public void realtimePriceReachesListener() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"map_fee\":{\"desc\":\"Fare so far\",\"content\":\"23.5\"}}"));
        server.start();
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the service fixes its host when first built: build it anew for this server
        savedInstance = field("instance").get(LorreTroBaseService.Companion);
        savedCreator = field("creator").get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> ctor = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        field("instance").set(LorreTroBaseService.Companion, null);
        field("creator").set(LorreTroBaseService.Companion, (Function1<Context, LorreTroBaseService>) c -> {
            try {
                return ctor.newInstance(c);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        List<OrderRealtimePriceCount> got = new ArrayList<>();
        ((OrderService) TravelSDK.getService("order")).fetchRealtimePrice(app, "o-91", new ResponseListener<OrderRealtimePriceCount>() {
            @Override
            public void onSuccess(OrderRealtimePriceCount price) {
                got.add(price);
            }
        });

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().contains("other/pGetRealTimePrice"));
        String sent = request.getRequestUrl() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("order_id=o-91"));
        Wait.until(() -> !got.isEmpty());
        assertEquals("23.5", got.get(0).mapFee.feeValue);
    }
}
