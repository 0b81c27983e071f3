package com.zenvinia.onecar.lorretro.component.service.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.Wait;
import com.zenvinia.travel.psnger.common.push.PushCallBackListener;
import com.zenvinia.travel.psnger.common.push.PushManager;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Realtime fare job: the looper asks for the trip's realtime price, hands the unwrapped fare to its listener, asks again every 15 s, and stops when told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealtimePriceLooperTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the request service is a singleton that fixes its host when first built: build it in this test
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
    }

    @After
    public void tearDown() throws Exception {
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        server.shutdown();
    }

    @Test
    public void pollsTripFareUntilStopped() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"o-44\",\"total_fee\":\"23.5\","
                + "\"map_fee\":{\"desc\":\"{%s} yuan\",\"content\":\"23.5\"}}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"o-44\",\"total_fee\":\"25.0\","
                + "\"map_fee\":{\"desc\":\"{%s} yuan\",\"content\":\"25.0\"}}}"));
        List<OrderRealtimePriceCount> updates = new ArrayList<>();
        RealtimePriceLooper looper = new RealtimePriceLooper(updates::add);
        looper.startLoop(RuntimeEnvironment.getApplication(), "o-44");
        try {
            RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(first);
            assertEquals("/gulfstream/passenger/v2/other/pGetRealTimePrice", first.getRequestUrl().encodedPath());
            assertTrue(first.getBody().readUtf8().contains("order_id=o-44"));
            waitFor(updates, 1);
            assertEquals("o-44", updates.get(0).oid); // the wrapper's data is what the listener gets
            assertEquals("23.5", updates.get(0).mapFee.feeValue);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
            waitFor(updates, 2);
            assertEquals("25.0", updates.get(1).mapFee.feeValue);
        } finally {
            looper.stopLoop();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        assertEquals(2, updates.size());
    }

    @Test
    public void farePushDuringAPollKeepsOnePollChain() throws Exception {
        String body = "{\"errno\":0,\"data\":{\"oid\":\"o-45\",\"total_fee\":\"23.5\",\"map_fee\":{\"desc\":\"{%s} yuan\",\"content\":\"23.5\"}}}";
        for (int i = 0; i < 4; i++) server.enqueue(new MockResponse().setBody(body));
        List<OrderRealtimePriceCount> updates = new ArrayList<>();
        RealtimePriceLooper looper = new RealtimePriceLooper(updates::add);
        looper.startLoop(RuntimeEnvironment.getApplication(), "o-45");
        try {
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
            waitFor(updates, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS)); // second poll sent, its answer not handled yet
            OrderRealtimePriceCount push = new OrderRealtimePriceCount();
            push.totalFee = "24.0";
            PushCallBackListener<OrderRealtimePriceCount> listener = ReflectionHelpers.getStaticField(PushManager.class, "realtimePriceListener");
            listener.onReceive(push);
            waitFor(updates, 3);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
            assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS)); // one poll per interval, not one per chain
        } finally {
            looper.stopLoop();
        }
    }

    private static void waitFor(List<?> list, int size) throws InterruptedException {
        Wait.until(() -> list.size() >= size);
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
