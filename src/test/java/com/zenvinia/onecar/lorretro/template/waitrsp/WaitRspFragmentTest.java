package com.zenvinia.onecar.lorretro.template.waitrsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.NavigationNew;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Context;

import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Wait-for-response page job: opened right after sending the order, the page shows the sending view and brings in the waiting card only when sending has finished; opened otherwise, the card is there at once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class WaitRspFragmentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() { // the page's order status / match info / card requests
            @Override public MockResponse dispatch(RecordedRequest request) { return new MockResponse().setBody("{\"errno\":0}"); }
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
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void waitingCardFollowsSending() {
        CarOrder order = new CarOrder();
        order.oid = "o-88";
        order.status = 7;
        order.substatus = 7001;
        DDTravelOrderStore.setCurrentOrder(order);

        Bundle fromConfirm = new Bundle();
        fromConfirm.putBoolean("param_form_confirm_order", true);
        WaitRspFragment sending = open(fromConfirm);
        assertEquals(0, card(sending).getChildCount());
        assertEquals(View.GONE, sending.getView().findViewById(R.id.slide_up_view).getVisibility());
        BaseEventPublisher.getPublisher().publish("event_wait_order_finished");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, card(sending).getChildCount());
        View back = sending.getView().findViewById(R.id.icon_page_back); // the back icon at the top-left, a tap's size
        assertTrue(back.isShown() && back.getLeft() == 0 && back.getHeight() >= 48 * back.getResources().getDisplayMetrics().density);

        WaitRspFragment recovered = open(new Bundle());
        assertEquals(1, card(recovered).getChildCount());
    }

    /** The recovered page on a phone: the card's "cancel order" button and the car list's "select all" show words at a tap's size;
     *  "select all" takes the touch at its centre, a touch on the button asks the order's service to cancel. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void cardButtonsShowWordsAndTakeTouches() throws Exception {
        CarOrder order = new CarOrder();
        order.oid = "o-89";
        order.status = 7;
        order.substatus = 7001;
        DDTravelOrderStore.setCurrentOrder(order);
        WaitRspFragment page = open(new Bundle());
        PredictManageInfo info = new PredictManageInfo();
        info.parse(new JSONObject("{\"title\":\"Finding a car\"}"));
        BaseEventPublisher.getPublisher().publish("event_update_predict_manager", info);
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> sent = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> listener = (key, value) -> sent.add(key);
        BaseEventPublisher.Subscription subscription = BaseEventPublisher.getPublisher().subscribe("event_confirm_send_order", listener);
        try {
            TextView button = page.getView().findViewById(R.id.btn_cancel_order);
            TextView all = page.getView().findViewById(R.id.partner_check_text);
            for (TextView v : new TextView[]{button, all}) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                assertTrue(v.getText() + " " + at[1] + " " + v.getWidth() + "x" + v.getHeight(), v.isShown() && v.getText().length() > 0
                        && v.getHeight() >= 48 * v.getResources().getDisplayMetrics().density && v.getWidth() > 0 && at[1] + v.getHeight() <= v.getRootView().getHeight());
            }
            all.setOnTouchListener((v, e) -> sent.add(e.getActionMasked()) && false); // notes the touches it takes, leaves them to its click
            tap(all);
            assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), sent);
            sent.clear();
            tap(button);
            assertEquals(1, sent.size());
        } finally {
            subscription.unsubscribe();
        }
    }

    /** The server's match info offers cars to add: the card lists them, the first row shows its name and its check box at a
     *  tap's size, and a touch on the box selects that car (with the other one already selected, "select all" follows). */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void selectableCarsFromServerTakeTouches() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(!request.getPath().contains("pGetOrderMatchInfo") ? "{\"errno\":0}"
                        : "{\"errno\":0,\"data\":{\"predict_manage_info\":{\"style_type\":1,\"selectable_cp\":{\"cp_items\":["
                        + "{\"product_category\":1,\"brand_name\":\"Express\"},"
                        + "{\"product_category\":2,\"brand_name\":\"Comfort\",\"selected_status\":1}]}}}}");
            }
        });
        CarOrder order = new CarOrder();
        order.oid = "o-90";
        order.status = 7;
        order.substatus = 7001;
        DDTravelOrderStore.setCurrentOrder(order);
        WaitRspFragment page = open(new Bundle());
        RecyclerView cars = page.getView().findViewById(R.id.partner_recyclerview);
        Wait.until(() -> cars.getChildCount() != 0); // the match info comes from the server
        assertEquals(2, cars.getAdapter().getItemCount());
        View second = cars.getLayoutManager().findViewByPosition(1); // the second car's row shows whole within the card and the window
        Rect shown = new Rect();
        assertTrue("first row " + cars.getChildAt(0).getHeight() + "px", second != null && second.isShown() && second.getGlobalVisibleRect(shown) && shown.height() == second.getHeight());
        TextView name = cars.getChildAt(0).findViewById(R.id.brand_title);
        assertTrue(name.isShown() && name.getText().toString().equals("Express"));
        CompoundButton all = page.getView().findViewById(R.id.partner_check);
        CheckBox box = cars.getChildAt(0).findViewById(R.id.brand_checkbox);
        assertTrue(box.getWidth() + "x" + box.getHeight(), box.isShown() && !box.isChecked() && !all.isChecked() && box.getButtonDrawable() != null
                && Math.min(box.getWidth(), box.getHeight()) >= 48 * box.getResources().getDisplayMetrics().density);
        tap(box);
        assertTrue(((CheckBox) cars.getChildAt(0).findViewById(R.id.brand_checkbox)).isChecked() && all.isChecked());
    }

    private static void tap(View v) { // DOWN and UP at the view's centre, sent to its window
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The waiting card's place on the page. */
    private static ViewGroup card(WaitRspFragment page) {
        return page.getView().findViewById(R.id.c_wait);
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

    private static WaitRspFragment open(Bundle args) {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get(); // pages live in MainActivity
        BusinessContext business = new BusinessContext();
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null); // stand-in map engine
        ILocation location = (ILocation) engine(ILocation.class); // the home page's my-location layer
        business.assemble(home, new NavigationNew(home.getSupportFragmentManager(), R.id.content_frame), map, null, null, null, null, location, null, null); // the home page's navigation
        WaitRspFragment page = new WaitRspFragment();
        args.putString("extra_base_current_sid", "flash"); // the business the order page belongs to, as recovery hands it
        page.setArguments(args); // the navigation hands every page its arguments
        page.setBusinessContext(business); // as the page navigation hands it over
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
