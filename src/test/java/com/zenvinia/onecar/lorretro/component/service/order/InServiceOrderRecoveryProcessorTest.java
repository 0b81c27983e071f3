package com.zenvinia.onecar.lorretro.component.service.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.INavigation;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Order-detail push job: the order_detail_page link for another order pops two pages, loads that order's detail and recovers it as the current order; a link for the shown order or without an id does nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InServiceOrderRecoveryProcessorTest {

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
        DDTravelOrderStore.setCurrentOrder(null);
        BusinessContextManager.getInstance().setCurBusinessContext(null);
        InServiceOrderRecoveryProcessor.Companion.setAllowOrderAutoRecovery(true);
        if (com.zenvinia.sdk.recover.RecoverStore.isAvailable()) {
            com.zenvinia.sdk.recover.RecoverStore.getInstance().setRecoverStatus(false); // the recovery marks it
        }
        server.shutdown();
    }

    @Test
    public void pushedOrderIsRecovered() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{"
                + "\"oid\":\"o-71\",\"status\":4,\"sub_status\":4006}}}}"));
        List<Object> pops = new ArrayList<>();
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> {
                    if (m.getName().equals("popBackStack")) pops.add(a == null ? "none" : a[0]);
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, navigation, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        CarOrder shown = new CarOrder();
        shown.oid = "o-70";
        DDTravelOrderStore.setCurrentOrder(shown);

        open("kfhxztravel://king_flower/inservice/order_detail_page?order_id=null");
        open("kfhxztravel://king_flower/inservice/order_detail_page?order_id=o-70");
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertEquals(0, pops.size());

        open("kfhxztravel://king_flower/inservice/order_detail_page?order_id=o-71");
        assertFalse(InServiceOrderRecoveryProcessor.Companion.isAllowOrderAutoRecovery());
        assertEquals(1, pops.size());
        assertEquals(2, pops.get(0));
        RecordedRequest detail = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(detail);
        assertEquals("/gulfstream/passenger/v2/core/pOrderDetail", detail.getRequestUrl().encodedPath());
        assertEquals("o-71", detail.getRequestUrl().queryParameter("order_id"));
        Wait.until(() -> "o-71".equals(DDTravelOrderStore.getOrderId()));
        CarOrder recovered = (CarOrder) DDTravelOrderStore.getCurrentOrder();
        assertEquals("o-71", recovered.oid);
        assertEquals(4006, recovered.substatus);
        assertEquals(2, recovered.orderSource); // recovered from the push
    }

    private static void open(String link) {
        Robolectric.buildActivity(SchemeDispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
