package com.zenvinia.onecar.lorretro.component.service.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.Wait;
import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

/** Order push/service control job: starting the order service polls the current order's status and applies a changed status to the order (telling the pages); stopping it ends the polling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderServiceManagerTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        TravelParams travel = new TravelParams(); // the app's startup sets up the travel SDK
        travel.setApplication(RuntimeEnvironment.getApplication());
        TravelSDK.init(travel);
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
        OrderServiceManager.stopAndUnregisterPush();
        OrderServiceManager.INSTANCE.setOrderService(null);
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    @Test
    public void pollsStatusUntilStopped() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"o-24\",\"status\":4,\"sub_status\":4001}}"));
        CarOrder order = new CarOrder();
        order.oid = "o-24";
        order.status = 7; // waiting for a driver
        order.substatus = 7001;
        DDTravelOrderStore.setCurrentOrder(order);
        List<Object> changes = new ArrayList<>();
        DiDiEventManager.DiDiEventReceiver<Object> receiver = (key, event) -> changes.add(event);
        DiDiEventManager.getInstance().register("event_order_state_change", receiver);
        try {
            OrderServiceManager.startAndRegisterPush(false, false);
            RecordedRequest poll = Wait.until(() -> { // the poll timer
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return server.takeRequest(50, TimeUnit.MILLISECONDS);
            }, r -> r != null);
            assertNotNull(poll);
            assertEquals("/gulfstream/passenger/v2/core/pOrderStatus", poll.getRequestUrl().encodedPath());
            String sent = poll.getBody().readUtf8() + "&" + poll.getRequestUrl().query();
            assertEquals(true, sent.contains("order_id=o-24"));
            Wait.until(() -> !changes.isEmpty());
            assertEquals(1, changes.size());
            assertEquals(4, order.status);
            assertEquals(4001, order.substatus);

            OrderServiceManager.stopAndUnregisterPush();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        } finally {
            DiDiEventManager.getInstance().unregister("event_order_state_change", receiver);
        }
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
