package com.zenvinia.onecar.lorretro.template.waitrsp.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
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

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Booking wait page job: a booked order's wait page shows the waiting part with the server's bubble tip once the wait info arrives. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class BookingOrderWaitFragmentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() { // the page's status / card requests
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

    @Test
    public void waitInfoShowsWaitingPart() throws Exception {
        CarOrder order = new CarOrder();
        order.oid = "o-95";
        order.status = 7;
        order.substatus = 7001;
        order.orderType = 1; // booked
        DDTravelOrderStore.setCurrentOrder(order);
        BookingOrderWaitFragment page = open(new Bundle());
        PredictManageInfo info = new PredictManageInfo();
        info.parse(new JSONObject("{\"img_url\":\"https://img.example/wait.png\",\"bubble_tip\":\"Drivers are being matched\"}"));
        BaseEventPublisher.getPublisher().publish("event_update_predict_manager", info);
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_waiting).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_sending).getVisibility());
        assertNotNull(find(root, "Drivers are being matched"));
    }

    /** An order just placed runs its sending stages; a stage's answer text shows in the top bubble. */
    @Test
    public void sendingStageShowsItsAnswerBubble() throws Exception {
        CarOrder order = new CarOrder();
        order.oid = "o-97";
        order.status = 7;
        order.substatus = 7001;
        order.orderType = 1; // booked
        DDTravelOrderStore.setCurrentOrder(order);
        Bundle args = new Bundle();
        args.putBoolean("param_form_confirm_order", true); // as the confirm page opens it
        BookingOrderWaitFragment page = open(args);
        PredictManageInfo info = new PredictManageInfo();
        info.parse(new JSONObject("{\"img_url\":\"https://img.example/wait.png\",\"order_create_process\":{\"stage\":[{\"running_text\":\"Sending\",\"finish_text\":\"Sent\",\"answer_scene_text\":\"A driver nearby is looking\",\"time\":2}]}}"));
        BaseEventPublisher.getPublisher().publish("event_update_predict_manager", info);
        shadowOf(Looper.getMainLooper()).idle();
        TextView bubble = find(page.getView(), "A driver nearby is looking");
        assertTrue(bubble != null && bubble.isShown());
    }

    /** The page's back icon sits at its top-left, a tap's size with the back image, cancel a tap high; a touch on back leaves the page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void backIconLeavesThePage() {
        CarOrder order = new CarOrder();
        order.oid = "o-96";
        order.status = 7;
        order.substatus = 7001;
        order.orderType = 1; // booked
        DDTravelOrderStore.setCurrentOrder(order);
        BookingOrderWaitFragment page = open(new Bundle());
        ImageView back = page.getView().findViewById(R.id.iv_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        float dp = back.getResources().getDisplayMetrics().density;
        assertTrue(at[0] + "," + at[1] + " " + back.getWidth() + "x" + back.getHeight(), back.isShown() && back.getDrawable() != null
                && at[0] == 0 && at[1] < 80 * dp && back.getWidth() >= 48 * dp && back.getHeight() >= 48 * dp);
        TextView cancel = page.getView().findViewById(R.id.tv_cancel); // cancel, with its word, a tap high
        assertTrue(cancel.getText() + " " + cancel.getHeight(), cancel.isShown() && cancel.length() > 0 && cancel.getHeight() >= 48 * dp);
        float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        back.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        back.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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

    private static BookingOrderWaitFragment open(Bundle args) {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get(); // pages live in MainActivity
        BusinessContext business = new BusinessContext();
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null); // stand-in map engine
        ILocation location = (ILocation) engine(ILocation.class); // the home page's my-location layer
        business.assemble(home, new NavigationNew(home.getSupportFragmentManager(), R.id.content_frame), map, null, null, null, null, location, null, null); // the home page's navigation
        BookingOrderWaitFragment page = new BookingOrderWaitFragment();
        args.putString("extra_base_current_sid", "flash"); // the business the order page belongs to, as recovery hands it
        page.setArguments(args); // the navigation hands every page its arguments
        page.setBusinessContext(business); // as the page navigation hands it over
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).addToBackStack("BookingOrderWaitFragment").commit();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
