package com.zenvinia.onecar.lorretro.template.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didi.map.flow.MapFlowView;
import com.didi.sdk.address.address.entity.Address;
import com.didi.unifylogin.store.LoginStore;
import com.google.gson.Gson;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity;
import com.zenvinia.onecar.business.common.bridge.OneCarFusionModule;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateDataForSendOrder;
import com.zenvinia.onecar.lorretro.component.estimateform.view.EstimateFormButton;
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.NavigationNew;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.sdk.misconfig.model.MisConfigInfo;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.webview.WebViewModel;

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
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Confirm page job: opened as the order controller opens it, the page requests the estimate and its panel's form lists the car type with its price, the send button below; the back icon at the top-left goes back home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class ConfirmFragmentTest {

    private static final String ESTIMATE = "{\"errno\":0,\"data\":{\"estimate_trace_id\":\"t-1\",\"estimate_category\":[{\"product_tag\":\"now\","
            + "\"product_name\":\"Express\",\"estimate_data\":[{\"estimate_id\":\"e-1\",\"fee_msg\":\"About 23 yuan\",\"fee_amount\":23,\"is_default\":1,\"product_category\":1,\"fee_desc_bubble\":\"Saves 5\"}]},"
            + "{\"product_tag\":\"premium\",\"product_name\":\"Premier\",\"estimate_data\":[{\"estimate_id\":\"e-2\",\"fee_msg\":\"About 40 yuan\",\"fee_amount\":40,\"product_category\":2}]}]}}";
    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;
    private final AtomicInteger estimates = new AtomicInteger();
    private final AtomicInteger orders = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // confirm pages that earlier tests left open each handle every estimate answer (the suite ran for minutes), and
        // their service pages every send: as one process has one confirm page, drop their estimate and send listeners;
        // this test's page subscribes when it opens
        BaseEventPublisher.getPublisher().unsubscribe("event_confirm_estimate_suc");
        BaseEventPublisher.getPublisher().unsubscribe("event_confirm_send_order");
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { // the page's config, layout, estimate and order requests
                boolean estimate = request.getPath().contains("pMultiEstimatePrice");
                if (estimate) estimates.incrementAndGet();
                boolean order = request.getPath().contains("pNewOrder");
                if (order) orders.incrementAndGet(); // the order is refused (a message): the page stays
                return new MockResponse().setBody(estimate ? ESTIMATE : order ? "{\"errno\":1016,\"errmsg\":\"No cars\"}" : "{\"errno\":0}");
            }
        });
        server.start();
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
        ConfirmFragment.estimateType = 1;
        ConfirmEstimateType.value = 1;
        FormStore.getInstance().putExtra("store_key_estimate_model", null); // what the estimate left in the form store
        FormStore.getInstance().putExtra("store_key_estimate_item", null);
        FormStore.getInstance().setDepartAddress(null);
        FormStore.getInstance().setDestAddress(null);
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null); // what the app's start set in front
        server.shutdown();
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> t = m.getReturnType();
            if (t == CollisionMarker.class) return new CollisionMarker((ICollisionMarkerDelegate) engine(ICollisionMarkerDelegate.class));
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return t.isInterface() ? engine(t) : null;
        });
    }

    private ConfirmFragment open() {
        return open(Robolectric.buildActivity(MainActivity.class).setup().get()); // pages live in MainActivity
    }

    private ConfirmFragment open(FragmentActivity home) {
        BusinessContext business = new BusinessContext();
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null); // stand-in map engine
        business.assemble(home, new NavigationNew(home.getSupportFragmentManager(), R.id.content_frame), map, null, new MapFlowView(home), null, null, null, null, null); // the home page's navigation and map
        business.setBusinessInfo(new BusinessInfo("king_flower", 260));
        ConfirmFragment page = new ConfirmFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_FRAGMENT_NAME", "ConfirmFragment"); // as the order controller opens it
        args.putString("extra_base_current_sid", "king_flower");
        page.setArguments(args);
        page.setBusinessContext(business);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).addToBackStack("ConfirmFragment").commit();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The form lists the estimate's two car types as full-width rows a touch selects, the first's fee-compare text beside its price; a tap on the price opens the price detail page for that item's estimate; a touch on the send button at the page's bottom sends the order. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void estimateFormShowsCarTypeAndPrice() throws Exception {
        Context loginContext = LoginStore.getContext();
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-61");
        try {
            ConfirmFragment page = open();
            ViewGroup bottom = page.getView().findViewById(R.id.fl_bottom);
            assertEquals(1, bottom.getChildCount());
            assertTrue(bottom.getChildAt(0) instanceof EstimateFormButton);
            assertFalse(page.getView().findViewById(R.id.slide_up_view).isShown()); // the guide arrow waits for its event
            // the form in the panel lists the estimate's car type with its price
            List<String> shown = new ArrayList<>();
            Wait.until(() -> { // the estimate answer comes in off the main thread
                shown.clear();
                texts(page.getView().findViewById(R.id.form_item_container), shown);
                return shown.contains("About 23 yuan");
            });
            assertTrue(shown.toString(), shown.contains("Express"));
            assertTrue(shown.toString(), shown.contains("About 23 yuan"));

            ViewGroup rows = page.getView().findViewById(R.id.form_item_container);
            assertEquals(2, rows.getChildCount()); // both car types: with the panel dragged up, each is a full-width row in the window and a touch selects it
            touch(rows.getChildAt(0), -300); // from the first row: the send button covers the page's bottom strip
            for (int r : new int[]{1, 0}) {
                View row = rows.getChildAt(r);
                int[] at = new int[2];
                row.getLocationInWindow(at);
                assertTrue(r + ": " + at[1] + "+" + row.getHeight(), row.getWidth() == rows.getWidth() && row.getHeight() > 0 && at[1] + row.getHeight() <= row.getRootView().getHeight());
                touch(row, 0);
                assertEquals(View.VISIBLE, row.findViewById(R.id.form_item_selected_stroke).getVisibility());
            }
            TextView price = rows.getChildAt(0).findViewById(R.id.form_price_tv);
            View bubble = rows.getChildAt(0).findViewById(R.id.estimate_tag_bubble_text); // the fee-compare text beside the price
            int[] p = new int[2], q = new int[2];
            price.getLocationInWindow(p);
            bubble.getLocationInWindow(q);
            assertTrue(bubble.isShown() && q[0] >= p[0] + price.getWidth() && q[1] < p[1] + price.getHeight() && p[1] < q[1] + bubble.getHeight());
            assertEquals("Saves 5", ((TextView) bubble).getText().toString());
            assertEquals("About 23 yuan", price.getText().toString());
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // what opened before
            touch(price, 0);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CarEstimatePriceActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
            String url = ((WebViewModel) opened.getSerializableExtra("web_view_model")).url;
            assertTrue(url, url.contains("estimate_id=e-1"));
            View send = page.getView().findViewById(R.id.estimate_form_btn_img); // the send button: the page's bottom strip, over the panel
            TextView text = page.getView().findViewById(R.id.estimate_form_btn_text);
            send.getLocationInWindow(p);
            text.getLocationInWindow(q);
            int h = send.getRootView().getHeight();
            assertTrue(p[1] + "+" + send.getHeight() + " in " + h, send.getWidth() == send.getRootView().getWidth() && send.getHeight() >= 48 * send.getResources().getDisplayMetrics().density
                    && p[1] + send.getHeight() == h && text.isShown() && q[1] > p[1] && q[1] + text.getHeight() < h);
            assertEquals("Request a ride", text.getText().toString());
            FormStore.getInstance().setDepartAddress(new Address()); // the trip's ends the order takes (set once the page is open: the test's map flow has no map)
            FormStore.getInstance().setDestAddress(new Address());
            touch(send, 0);
            Wait.until(() -> orders.get() != 0); // the order request goes out off the main thread
            assertTrue(orders.get() > 0);
        } finally {
            LoginStore.getInstance().setTicket(null);
            LoginStore.setContext(loginContext);
        }
    }

    /** From the app's start the home opens the confirm page once its form is ready; the back icon sits at the page's top-left, a tap's size, and a touch on it brings the home back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void backIconGoesBackHome() {
        BaseEventPublisher.getPublisher().unsubscribe("form_address_is_ready"); // home pages that earlier tests left open
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseEventPublisher.getPublisher().publish("form_address_is_ready"); // as the home form does
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue("top is " + page, page instanceof ConfirmFragment && main.isLeavedHome());
        View back = page.getView().findViewById(R.id.icon_page_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        float dp = back.getResources().getDisplayMetrics().density;
        assertTrue(at[0] + "," + at[1] + " " + back.getWidth(), back.isShown() && at[0] == 0 && at[1] < 80 * dp && back.getWidth() >= 48 * dp && back.getHeight() >= 48 * dp);
        touch(back, 0);
        assertFalse(page.isAdded());
        assertFalse(main.isLeavedHome()); // onBackToHome
    }

    /** The fare page's JS calls (pullEstimateClosePage, closeDiscountPage) make the open confirm page estimate again. */
    @Test
    public void farePageCallsReEstimate() throws Exception {
        open();
        OneCarFusionModule bridge = new OneCarFusionModule(null);
        // pages that earlier tests left open estimate too: each call must bring at least one more
        waitEstimates(1);
        int before = estimates.get();
        bridge.pullEstimateClosePage(null);
        waitEstimates(before + 1);
        before = estimates.get();
        bridge.closeDiscountPage(null);
        waitEstimates(before + 1);
    }

    /** With the home config's use_form_v1=0 the panel shows the estimate card: the item's fee-compare text shows beside its price; a touch on the card's send button sends the order. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void estimateCardShowsFeeCompareBesidePrice() throws Exception {
        Dispatcher pages = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException { // the card's estimate: the now tab's item
                return request.getPath().contains("pMultiEstimatePrice") ? new MockResponse().setBody("{\"errno\":0,\"data\":{\"tab_id\":\"now\",\"estimate_data\":[{\"estimate_id\":\"e-1\",\"fee_msg\":\"23\",\"fee_amount\":23,\"fee_desc_bubble\":\"Saves 5\"}]}}")
                        : pages.dispatch(request);
            }
        });
        MisConfigStore store = MisConfigStore.getInstance();
        MisConfigInfo saved = store.getMisConfigInfo();
        Context loginContext = LoginStore.getContext();
        try {
            FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomeCardViewModel form = new ViewModelProvider(home).get(HomeCardViewModel.class);
            // the home config asks for the card: the store tells its receivers before the page opens
            store.setMisConfigInfo(new Gson().fromJson("{\"errno\":0,\"data\":{\"use_form_v1\":0,\"one_conf_info\":{}}}", MisConfigInfo.class));
            store.dispatchConfigEvent("test");
            Wait.until(() -> form.getUseForm() == 0);
            ConfirmFragment page = open(home);
            TextView price = page.getView().findViewById(R.id.estimate_price);
            View bubble = page.getView().findViewById(R.id.estimate_tag_bubble_text);
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); return bubble.isShown(); }); // the estimate answer comes in off the main thread, the price then rolls
            int[] p = new int[2], q = new int[2];
            price.getLocationInWindow(p);
            bubble.getLocationInWindow(q);
            assertEquals("Saves 5", ((TextView) bubble).getText().toString());
            assertTrue(p[0] + "+" + price.getWidth() + " " + q[0], bubble.isShown() && bubble.getWidth() > 0 && q[0] >= p[0] + price.getWidth() / 2
                    && q[1] < p[1] + price.getHeight() && p[1] < q[1] + bubble.getHeight());
            View send = page.getView().findViewById(R.id.estimate_btn_img); // the card's send button, under its elements
            TextView word = page.getView().findViewById(R.id.estimate_btn_text);
            assertTrue(send.getWidth() + "x" + send.getHeight(), send.isShown() && send.getWidth() > send.getRootView().getWidth() / 2
                    && send.getHeight() >= 48 * send.getResources().getDisplayMetrics().density && word.isShown() && word.getWidth() > 0);
            LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
            LoginStore.getInstance().setTicket("tk-61");
            FormStore.getInstance().setDepartAddress(new Address()); // the trip's ends the order takes
            FormStore.getInstance().setDestAddress(new Address());
            touch(send, 0);
            Wait.until(() -> orders.get() != 0); // the order request goes out off the main thread
            assertTrue(orders.get() > 0);
        } finally {
            LoginStore.getInstance().setTicket(null);
            LoginStore.setContext(loginContext);
            store.setMisConfigInfo(saved); // later pages read the form config
        }
    }

    /** With the home config's use_form_v1=2 the panel shows the platform list: its top banner shows its image at the list's width,
     *  a tap high, and a touch on it opens the banner's page; the send button at the page's bottom shows its word across the page,
     *  a tap high, and a touch on it hands the page the order. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void platformListShowsBannerAndSendByTouch() throws Exception {
        Dispatcher pages = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException { // the platform estimate: a car, checked, and the banner's link
                return request.getPath().contains("pMultiEstimatePrice") ? new MockResponse().setBody("{\"errno\":0,\"data\":{\"estimate_trace_id\":\"t-1\","
                        + "\"package_data\":{\"link_url\":\"https://help.example/platform\",\"button_check_text\":\"Call %d cars\"},\"cp_list\":[{\"card_type\":\"normal\",\"title\":\"Express cars\","
                        + "\"is_show_title\":1,\"car_list\":[{\"estimate_id\":\"e-1\",\"product_category\":1,\"brand_name\":\"Comfort\",\"estimate_fee\":23,\"selected_status\":1}]}]}}")
                        : pages.dispatch(request);
            }
        });
        MisConfigStore store = MisConfigStore.getInstance();
        MisConfigInfo saved = store.getMisConfigInfo();
        Context loginContext = LoginStore.getContext();
        try {
            FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomeCardViewModel form = new ViewModelProvider(home).get(HomeCardViewModel.class);
            store.setMisConfigInfo(new Gson().fromJson("{\"errno\":0,\"data\":{\"use_form_v1\":2,\"one_conf_info\":{}}}", MisConfigInfo.class));
            store.dispatchConfigEvent("test");
            Wait.until(() -> form.getUseForm() == 2);
            ConfirmFragment page = open(home);
            TextView send = page.getView().findViewById(R.id.btn_simple_send);
            View banner = page.getView().findViewById(R.id.estimate_top_bg);
            Wait.until(() -> send.isShown() && banner.hasOnClickListeners()); // the estimate answer comes in off the main thread
            float dp = send.getResources().getDisplayMetrics().density;
            int w = send.getRootView().getWidth(), h = send.getRootView().getHeight();
            int[] b = new int[2], p = new int[2];
            banner.getLocationInWindow(b);
            send.getLocationInWindow(p);
            assertTrue(b[0] + "," + b[1] + " " + banner.getWidth() + "x" + banner.getHeight(), banner.isShown() && ((android.widget.ImageView) banner).getDrawable() != null
                    && banner.getWidth() > w / 2 && banner.getHeight() >= 48 * dp && b[1] >= 0 && b[1] + banner.getHeight() <= h);
            assertTrue(p[1] + " " + send.getWidth() + "x" + send.getHeight(), send.getText().length() > 0 && send.getWidth() > w / 2
                    && send.getHeight() >= 48 * dp && p[1] + send.getHeight() <= h);
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // what opened before
            touch(banner, 0);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(String.valueOf(opened), opened != null && ((WebViewModel) opened.getSerializableExtra("web_view_model")).url.startsWith("https://help.example/platform"));
            LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
            LoginStore.getInstance().setTicket("tk-61");
            List<Object> sent = new ArrayList<>();
            BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher().subscribe("event_confirm_send_order",
                    (BaseEventPublisher.OnEventListener<Object>) (k, e) -> sent.add(e));
            try {
                touch(send, 0);
            } finally {
                sub.unsubscribe();
            }
            assertEquals(1, sent.size()); // the list hands the page its order
        } finally {
            LoginStore.getInstance().setTicket(null);
            LoginStore.setContext(loginContext);
            store.setMisConfigInfo(saved); // later pages read the form config
        }
    }

    /** With the home config's use_form_v1=2, a platform list of two cars and, last, the carpool booking card: pushed up by a finger,
     *  the list brings the carpool card's Send clear of the page's send bar, and a touch on it hands the page the carpool's booking. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void carpoolCardSendsItsBookingByTouch() throws Exception {
        Dispatcher pages = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException { // two cars, then the carpool card (booking at any hour)
                return request.getPath().contains("pMultiEstimatePrice") ? new MockResponse().setBody("{\"errno\":0,\"data\":{\"estimate_trace_id\":\"t-1\","
                        + "\"package_data\":{\"button_check_text\":\"Call %d cars\"},\"cp_list\":[{\"card_type\":\"normal\",\"title\":\"Express cars\",\"is_show_title\":1,\"car_list\":["
                        + "{\"estimate_id\":\"e-1\",\"product_category\":1,\"brand_name\":\"Comfort\",\"estimate_fee\":23,\"selected_status\":1},"
                        + "{\"estimate_id\":\"e-2\",\"product_category\":2,\"brand_name\":\"Premier\",\"estimate_fee\":40}]},"
                        + "{\"card_type\":\"carpool_card\",\"cp_type\":\"pool\",\"car_list\":[{\"estimate_id\":\"e-3\",\"product_category\":3,\"brand_name\":\"Pool\","
                        + "\"estimate_fee\":12,\"time_select_conf\":{\"from_time\":0,\"to_time\":24}}]}]}}")
                        : pages.dispatch(request);
            }
        });
        MisConfigStore store = MisConfigStore.getInstance();
        MisConfigInfo saved = store.getMisConfigInfo();
        Context loginContext = LoginStore.getContext();
        try {
            FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomeCardViewModel form = new ViewModelProvider(home).get(HomeCardViewModel.class);
            store.setMisConfigInfo(new Gson().fromJson("{\"errno\":0,\"data\":{\"use_form_v1\":2,\"one_conf_info\":{}}}", MisConfigInfo.class));
            store.dispatchConfigEvent("test");
            Wait.until(() -> form.getUseForm() == 2);
            ConfirmFragment page = open(home);
            TextView bar = page.getView().findViewById(R.id.btn_simple_send);
            View send = Wait.until(() -> page.getView().findViewById(R.id.btn_booking_send), v -> v != null && v.isShown() && bar.isShown());
            touch(page.getView().findViewById(R.id.estimate_top_bg), -800); // push the list up by its top
            LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
            LoginStore.getInstance().setTicket("tk-61");
            List<Object> sent = new ArrayList<>();
            BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher().subscribe("event_confirm_send_order",
                    (BaseEventPublisher.OnEventListener<Object>) (k, e) -> sent.add(e));
            try {
                touch(send, 0);
            } finally {
                sub.unsubscribe();
                home.getSupportFragmentManager().beginTransaction().remove(page).commitNow(); // closed, its send bar leaves later pages' sends alone
            }
            EstimateDataForSendOrder order = sent.size() == 1 ? (EstimateDataForSendOrder) sent.get(0) : null; // the carpool's booking, not the bar's cars
            assertTrue(String.valueOf(sent), order != null && order.getOrderType() == 1 && "e-3".equals(order.getSendOrderParams().get("estimate_id")));
        } finally {
            LoginStore.getInstance().setTicket(null);
            LoginStore.setContext(loginContext);
            store.setMisConfigInfo(saved); // later pages read the form config
        }
    }

    private void waitEstimates(int n) throws Exception {
        Wait.until(() -> estimates.get() >= n);
        assertTrue(estimates.get() + " < " + n, estimates.get() >= n);
    }

    private static void touch(View v, float dy) { // DOWN at the view's centre, moved by dy, UP
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 2 && dy != 0; i++) v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 2, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
