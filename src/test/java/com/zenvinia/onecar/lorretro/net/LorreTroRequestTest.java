package com.zenvinia.onecar.lorretro.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.Wait;
import com.zenvinia.travel.psnger.core.order.OrderDetailListener;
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
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Business HTTP API job: an order-detail request goes to the api host's v2 pOrderDetail with the order id, and the reply becomes the current CarOrder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LorreTroRequestTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the service is a singleton that fixes the host when first built: build it in this test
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
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    @Test
    public void orderDetailBecomesCurrentOrder() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{"
                + "\"oid\":\"o-91\",\"new_oid\":\"o-92\",\"status\":4,\"sub_status\":4006,\"combo_type\":302,"
                + "\"order_type\":1,\"departure_time\":1700000000}}}}"));
        final CarOrder[] got = new CarOrder[1];
        LorreTroRequest.getOrderDetail(RuntimeEnvironment.getApplication(), "o-91", new OrderDetailListener() {
            @Override
            public void onOrderDetail(CarOrder carOrder) {
                got[0] = carOrder;
            }
        });
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/gulfstream/passenger/v2/core/pOrderDetail", request.getRequestUrl().encodedPath());
        assertEquals("o-91", request.getRequestUrl().queryParameter("order_id"));
        Wait.until(() -> got[0] != null);
        CarOrder order = got[0];
        assertNotNull(order);
        assertEquals("o-91", order.oid);
        assertEquals(4, order.status);
        assertEquals(4006, order.substatus);
        assertEquals(1700000000L, order.transportTime); // booked order keeps its departure time
        assertEquals(1, order.flierFeature.carPool); // combo 302 is a pool order
        assertEquals("o-92", order.orderState.newOrderId);
        assertSame(order, DDTravelOrderStore.getCurrentOrder());
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
