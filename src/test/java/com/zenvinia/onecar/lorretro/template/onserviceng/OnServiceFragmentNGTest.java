package com.zenvinia.onecar.lorretro.template.onserviceng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.zenvinia.onecar.lorretro.bronzedoor.BronzeDoorHelper;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** In-trip page job (NG): the price panel asks the page's bronze door for its own data, and the price explain card shows the items the layout gives it; an extra-fee card opens the fee dialog, whose rows hold only their line. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OnServiceFragmentNGTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> components = new CopyOnWriteArrayList<>();
    private Object savedInstance;
    private Object savedCreator;
    private ActivityController<MainActivity> home;
    private String explainItems = "[{\"name\":\"general_jump\",\"title\":\"Night fare applies\",\"sub_title\":\"after 23:00\"}]";

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/pLayout")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"page_conf\":{},\"disorder_components\":[{\"name\":\"trip_explain_info\","
                            + "\"data\":" + explainItems + "}]}}");
                }
                if (request.getPath().contains("/pData")) {
                    try {
                        components.add(URLDecoder.decode(request.getBody().readUtf8() + "&" + request.getRequestUrl().query(), "UTF-8"));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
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

    @After
    public void tearDown() throws Exception {
        if (home != null) home.pause().stop().destroy(); // the page goes with it: its flows leave the order service
        shadowOf(Looper.getMainLooper()).idle();
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null);
        server.shutdown();
    }

    @Test
    public void pricePanelRequestsAndExplainCardShows() throws Exception {
        OnServiceFragmentNG page = openPage();
        ViewGroup explain = page.getView().findViewById(R.id.kf_os_ng_price_explain_container);
        Wait.until(() -> components.stream().anyMatch(c -> c.contains("component_name=[\"trip_price_info\"]"))
                && explain.findViewById(R.id.on_service_ng_price_explain_view_title) != null);
        String price = components.stream().filter(c -> c.contains("component_name=[\"trip_price_info\"]")).findFirst().orElse(components.toString());
        assertTrue(price, price.contains("page_name=wait_pick_up_page"));
        assertEquals(View.VISIBLE, explain.getVisibility());
        TextView title = explain.findViewById(R.id.on_service_ng_price_explain_view_title);
        assertEquals("Night fare applies", title.getText().toString());
        assertEquals("after 23:00", ((TextView) explain.findViewById(R.id.on_service_ng_price_explain_view_sub_title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void extraFeeRowsShowTheirLineAndConfirmClosesByTouch() throws Exception {
        explainItems = "[{\"name\":\"additional_fee\",\"title\":\"Extra fees on this trip\",\"extra_info\":{\"additional_fee_flow\":{\"tab_list\":"
                + "[{\"tab_name\":\"Tolls\",\"title\":\"Tolls\",\"text_list\":[\"Road tolls are paid by the rider\"],\"button_text\":\"Got it\"}]}}}]";
        OnServiceFragmentNG page = openPage();
        ViewGroup flipper = page.getView().findViewById(R.id.on_service_ng_price_explain_view_flipper);
        assertTrue(Wait.until(() -> flipper.getChildCount() > 0 && flipper.getChildAt(0).isShown()));
        View window = page.requireActivity().getWindow().getDecorView(), card = flipper.getChildAt(0);
        int[] at = new int[2];
        page.getView().findViewById(R.id.kf_os_ng_bottom_scroller).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis(); // the user pulls the trip sheet up to reach the card
        float x = window.getWidth() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, at[1] + 20, 0));
        for (int y = at[1]; y > 300; y -= 100) window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, 300, 0));
        assertTrue(Wait.until(() -> { card.getLocationInWindow(at); return at[1] + card.getHeight() <= window.getHeight(); }));
        tap(window, card); // the in-trip price explain card
        DialogFragment fees = (DialogFragment) page.getParentFragmentManager().findFragmentByTag("AdditionalFeeDialog");
        assertTrue("the card's touch opened no fee dialog", fees != null);
        View decor = fees.requireDialog().getWindow().getDecorView();
        assertTrue(Wait.until(() -> decor.findViewById(R.id.tv_additional_fee_item_content) != null));
        TextView line = decor.findViewById(R.id.tv_additional_fee_item_content);
        View row = (View) line.getParent();
        assertEquals("Road tolls are paid by the rider", line.getText().toString());
        assertEquals(null, row.findViewById(R.id.tv_additional_fee_confirm)); // the tab's Got it is not in the row
        assertEquals(null, row.findViewById(R.id.rv_additional_fee_list));
        tap(decor, row);
        assertTrue(fees.isAdded());
        TextView confirm = decor.findViewById(R.id.tv_additional_fee_confirm);
        assertEquals("Got it", confirm.getText().toString());
        tap(decor, confirm);
        assertFalse(fees.isAdded());
    }

    private OnServiceFragmentNG openPage() {
        CarOrder order = new CarOrder();
        order.oid = "o-88";
        order.status = 4;
        order.substatus = 4001; // driver on the way
        order.orderState = new DTSDKOrderStatus();
        DDTravelOrderStore.setCurrentOrder(order);
        BronzeDoorHelper.INSTANCE.initBronzeDoor(RuntimeEnvironment.getApplication()); // as the ride's app delegate does at start
        home = Robolectric.buildActivity(MainActivity.class).setup(); // pages live in MainActivity
        // the page is tested without the main screen's map flow (its sync trip needs the map engine)
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null);
        BusinessContext business = new BusinessContext();
        business.assemble(home.get(), null, null, null, null, null, null, null, null, null);
        OnServiceFragmentNG page = new OnServiceFragmentNG();
        page.setArguments(new Bundle());
        page.setBusinessContext(business);
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        return page;
    }

    private static void tap(View window, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
