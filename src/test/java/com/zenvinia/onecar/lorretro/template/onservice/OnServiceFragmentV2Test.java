package com.zenvinia.onecar.lorretro.template.onservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.lorretro.bronzedoor.BronzeDoorHelper;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.travel.psnger.core.model.DTSDKDriverModel;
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
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** In-trip page job (v2): for an order waiting for pickup the page asks the bronze door for the "wait_pick_up_page" layout and lays out the ordered cards it lists, in order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OnServiceFragmentV2Test {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;
    private String layoutComponents = "\"order_components\":[{\"name\":\"trip_message_card\"},{\"name\":\"trip_driver_operation\"}]";

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() { // the bronze door layout and the page's other requests
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/pLayout")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"page_conf\":{}," + layoutComponents + "}}");
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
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

    /**
     * The page's map scene takes its map flow from the business context in front, which other tests
     * and the main screen set (the manager ignores a null): the page is tested without one, so clear the field.
     */
    @Before
    @After
    public void clearBusinessContext() {
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null);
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
    public void waitPickUpLayoutCardsInOrder() throws Exception {
        CarOrder order = new CarOrder();
        order.oid = "o-77";
        order.status = 4;
        order.substatus = 4001; // driver on the way
        DDTravelOrderStore.setCurrentOrder(order);
        BronzeDoorHelper.INSTANCE.initBronzeDoor(RuntimeEnvironment.getApplication()); // as the ride's app delegate does at start
        OnServiceFragmentV2 page = open();
        // the main screen's home page asks for its own layout first
        RecordedRequest layout = Wait.until(() -> server.takeRequest(20, TimeUnit.MILLISECONDS), r -> r != null && r.getPath().contains("/pLayout")
                && URLDecoder.decode(r.getBody().clone().readUtf8() + "&" + r.getRequestUrl().query(), java.nio.charset.StandardCharsets.UTF_8).contains("wait_pick_up_page"));
        assertNotNull(layout);
        String sent = URLDecoder.decode(layout.getBody().readUtf8() + "&" + layout.getRequestUrl().query(), "UTF-8");
        assertTrue(sent, sent.contains("page_name=wait_pick_up_page"));
        ViewGroup cards = page.getView().findViewById(R.id.order_component_container);
        Wait.until(() -> cards.getChildCount() >= 2);
        assertEquals(2, cards.getChildCount());
        assertEquals("trip_message_card", ReflectionHelpers.getField(cards.getChildAt(0), "componentName"));
        assertEquals("trip_driver_operation", ReflectionHelpers.getField(cards.getChildAt(1), "componentName"));
        View back = page.getView().findViewById(R.id.icon_page_back); // the back icon at the top-left, a tap's size, above the cards
        assertTrue(back.isShown() && back.getLeft() == 0 && back.getTop() == 0 && back.getHeight() >= 48 * back.getResources().getDisplayMetrics().density && page.getView().findViewById(R.id.driver_card_container).getTop() >= back.getBottom());
    }

    /** In trip: a slot with no template of its own shows its component, and the message card shows the title the reply gives it, clear of the back icon. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void inTripSlotsShowComponentsAndMessageData() throws Exception {
        layoutComponents = "\"order_components\":[{\"name\":\"trip_driver_operation\",\"errno\":0,\"template\":{\"name\":\"trip_driver_operation\"},\"data\":{}}],"
                + "\"disorder_components\":[{\"name\":\"trip_message_card\",\"errno\":0,\"template\":{\"name\":\"trip_message_card-normal_template\"},"
                + "\"data\":{\"title\":\"Driver at gate B\"}}]";
        CarOrder order = new CarOrder();
        order.oid = "o-78";
        order.status = 4;
        order.substatus = 4006; // on the trip
        DDTravelOrderStore.setCurrentOrder(order);
        BronzeDoorHelper.INSTANCE.initBronzeDoor(RuntimeEnvironment.getApplication()); // as the ride's app delegate does at start
        OnServiceFragmentV2 page = open();
        ViewGroup cards = page.getView().findViewById(R.id.order_component_container);
        TextView title = page.getView().findViewById(R.id.trip_msg_title);
        title = Wait.until(() -> page.getView().findViewById(R.id.trip_msg_title), p -> cards.getChildCount() >= 1 && p != null && "Driver at gate B".contentEquals(p.getText()));
        ViewGroup slot = (ViewGroup) cards.getChildAt(0);
        assertEquals("trip_driver_operation", ReflectionHelpers.getField(slot, "componentName"));
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(1, slot.getChildCount());
        assertEquals("Driver at gate B", title.getText().toString());
        assertTrue(title.isShown() && !overlap(page.getView().findViewById(R.id.icon_page_back), title)); // the back icon not over the message
    }

    /** In trip with a driver: the driver card slot the reply lists shows the order's plate and driver, the company under the driver's name. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void driverCardSlotShowsDriver() throws Exception {
        layoutComponents = "\"order_components\":[{\"name\":\"trip_driver_card\",\"errno\":0,\"template\":{\"name\":\"trip_driver_card\"},\"data\":{}}]";
        CarOrder order = new CarOrder();
        order.oid = "o-79";
        order.status = 4;
        order.substatus = 4006; // on the trip
        order.carDriver = new DTSDKDriverModel();
        order.carDriver.card = "A12345";
        order.carDriver.name = "Driver Lee";
        order.carDriver.carBrandName = "Lake Cars";
        DDTravelOrderStore.setCurrentOrder(order);
        BronzeDoorHelper.INSTANCE.initBronzeDoor(RuntimeEnvironment.getApplication()); // as the ride's app delegate does at start
        OnServiceFragmentV2 page = open();
        ViewGroup cards = page.getView().findViewById(R.id.order_component_container);
        Wait.until(() -> page.getView().findViewById(R.id.on_service_ng_driver_card_number) != null);
        ViewGroup slot = (ViewGroup) cards.getChildAt(0);
        assertEquals("trip_driver_card", ReflectionHelpers.getField(slot, "componentName"));
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("A12345", ((TextView) slot.findViewById(R.id.on_service_ng_driver_card_number)).getText().toString());
        assertEquals("Driver Lee", ((TextView) slot.findViewById(R.id.on_service_ng_driver_card_name)).getText().toString());
        View name = slot.findViewById(R.id.on_service_ng_driver_card_name), company = slot.findViewById(R.id.on_service_ng_driver_card_company_name);
        assertTrue(company.isShown() && company.getWidth() > 0 && !overlap(name, company)); // the company under the driver's name, not over it
    }

    /** Whether the two views' rectangles in the window meet. */
    private static boolean overlap(View a, View b) {
        int[] p = new int[2], q = new int[2];
        a.getLocationInWindow(p);
        b.getLocationInWindow(q);
        return p[0] < q[0] + b.getWidth() && q[0] < p[0] + a.getWidth() && p[1] < q[1] + b.getHeight() && q[1] < p[1] + a.getHeight();
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private OnServiceFragmentV2 open() {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get(); // pages live in MainActivity
        clearBusinessContext(); // the page is tested without the main screen's map flow (its sync trip needs the map engine)
        BusinessContext business = new BusinessContext();
        business.assemble(home, null, null, null, null, null, null, null, null, null);
        OnServiceFragmentV2 page = new OnServiceFragmentV2();
        page.setArguments(new Bundle()); // the navigation hands every page its arguments
        page.setBusinessContext(business); // as the page navigation hands it over
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

}
