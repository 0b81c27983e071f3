package com.lorretro.sfcar.business.estimate.estimateform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.address.address.entity.Address;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.lorretro.sfcar.R;
import com.lorretro.sfcar.business.estimate.page.KFSFCEstimateFragment;
import com.lorretro.sfcar.business.estimate.selecttime.view.KFSFCEstimateTimerPickDialog;
import com.lorretro.sfcar.common.net.KFSFCRetrofitClient;
import com.lorretro.sfcar.common.net.interfaces.KFSFCApi;
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository;
import com.lorretro.sfcar.foundation.network.KFSFCRetrofitManager;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** SFC estimate form job: with an estimate shown, sending asks for a new order with the form's wait time, and the seat and time dialogs ask a new estimate with the chosen count and range. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCEstimateFormInteractorTest {

    private static final String ESTIMATE = "{\"errno\":0,\"data\":{\"estimate_trace_id\":\"tr-1\","
            + "\"passenger_seat_info\":{\"title\":\"Seats\",\"total_num\":1,\"max_seat_num\":4},"
            + "\"time_select_conf\":{\"title\":\"When\",\"willing_wait_time\":20,\"max_appointment_day\":2,\"slice_time\":5,\"max_wait_time\":30,\"need_add_wait_time\":10},"
            + "\"select_service_provider\":{\"button_list\":[{\"text\":\"Any\",\"selected\":1,\"value\":0}]}}}";

    private final MockWebServer server = new MockWebServer();
    private Object savedApi;
    private Object savedOrderApi;
    private BusinessContextHelper helper;
    private MainActivity home;
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();
    private final boolean homeReady = OneNavigation.INSTANCE.getMultiHomeReady();
    private final Address from = ExpressShareStore.getInstance().getFromAddress();
    private final Address to = ExpressShareStore.getInstance().getToAddress();

    @Before
    public void setUp() throws Exception {
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        // the hitch clients are built once and kept: give them one for this test's host, as KFSFCRetrofitClient builds it
        KFSFCApi api = KFSFCRetrofitManager.INSTANCE.getRetrofit(server.url("/").toString(), null, null).create(KFSFCApi.class);
        savedApi = setLazy(KFSFCRetrofitClient.class, "sfcApiLazy", api);
        savedOrderApi = swap(KFSFCOrderApiRepository.class, "sfcApi", api);
    }

    @After
    public void tearDown() throws Exception {
        setLazy(KFSFCRetrofitClient.class, "sfcApiLazy", savedApi);
        swap(KFSFCOrderApiRepository.class, "sfcApi", savedOrderApi);
        server.shutdown();
        ExpressShareStore.getInstance().setFromAddress(from);
        ExpressShareStore.getInstance().setToAddress(to);
        OneNavigation.INSTANCE.setMultiHomeReady(homeReady);
        if (helper != null) {
            OneNavigation.popBackRoot(null); // leave the page, so its nodes are detached
            shadowOf(Looper.getMainLooper()).idle();
            helper.onDestroy();
        }
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void formSendsOrderAndAsksSeatsAndTime() throws Exception {
        View page = openForm();
        View send = page.findViewById(R.id.estimate_button);
        Wait.until(() -> send.isShown()); // the estimate is shown

        click(send); // send without picking a time
        RecordedRequest order = await("/newOrder");
        String body = order.getBody().readUtf8();
        assertEquals(body, "20", HttpUrl.parse("http://x/?" + body).queryParameter("willing_wait_time"));

        touch(page.findViewById(R.id.estimate_merge_travel_seat_num)); // two seats, by touch: the items share the list's width
        RecyclerView seats = dialog("KFSFCSelectPassengerCountView").findViewById(R.id.passenger_list);
        View two = seats.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(two.getWidth() + " of " + seats.getWidth(), two.getWidth() > 0 && two.getWidth() == seats.getWidth() / 4);
        touch(two.findViewById(R.id.seat_view));
        assertEquals("2", await("/multiEstimatePrice").getRequestUrl().queryParameter("passenger_nums"));

        click(page.findViewById(R.id.estimate_merge_travel_start_time)); // confirm a time, five minutes' more wait by touch
        View sheet = dialog("EstimateFormTimeDialog");
        TextView confirm = sheet.findViewById(R.id.dialog_btn);
        assertTrue(confirm.isShown() && confirm.getText().length() > 0); // the confirm shows its word as the sheet opens
        touch(sheet.findViewById(R.id.waiting_time_add));
        click(sheet.findViewById(R.id.dialog_btn));
        HttpUrl url = await("/multiEstimatePrice").getRequestUrl();
        JSONArray range = new JSONArray(url.queryParameter("departure_range"));
        assertEquals(url.toString(), 600, range.getLong(1) - range.getLong(0));
        assertEquals(url.toString(), "25", url.queryParameter("willing_wait_time"));

        click(page.findViewById(R.id.estimate_merge_travel_start_time)); // the sheet's own close, by touch
        touch(dialog("EstimateFormTimeDialog").findViewById(R.id.dialog_close));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("EstimateFormTimeDialog"));
    }

    /** Moving a wheel of the time sheet asks the distance-time estimate for the chosen time between the addresses, and the sheet's tip follows the reply. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void timeWheelAsksDistanceTime() throws Exception {
        View page = openForm();
        View time = Wait.until(() -> page.findViewById(R.id.estimate_merge_travel_start_time), v -> v != null && v.isShown()); // the estimate is shown
        click(time);
        KFSFCEstimateTimerPickDialog sheet = (KFSFCEstimateTimerPickDialog) home.getSupportFragmentManager().findFragmentByTag("EstimateFormTimeDialog");
        TextView tips = dialog("EstimateFormTimeDialog").findViewById(R.id.dialog_tips);
        long opened = sheet.getSelectedTime();
        Wait.until(() -> tips.getText().toString().equals("Leave at " + opened)); // asked as the sheet opens

        NumberPicker day = wheel(dialog("EstimateFormTimeDialog"));
        drag(day, day.getValue() < day.getMaxValue() ? -1 : 1); // the day wheel one step on, by a finger's drag
        long moved = sheet.getSelectedTime();
        assertNotEquals(opened, moved);
        RecordedRequest asked = Wait.until(() -> server.takeRequest(10, TimeUnit.MILLISECONDS), r -> r != null
                && String.valueOf(moved).equals(r.getRequestUrl().queryParameter("departure_time")));
        assertNotNull("no estimate for the moved time", asked);
        HttpUrl url = asked.getRequestUrl();
        assertEquals(url.toString(), String.valueOf(moved), url.queryParameter("departure_time"));
        assertEquals(url.toString(), "/sfc/passenger/estimateDistanceTime", url.encodedPath());
        assertEquals("Office", url.queryParameter("to_name"));
        Wait.until(() -> tips.getText().toString().equals("Leave at " + moved));
        assertEquals("Leave at " + moved, tips.getText().toString());
    }

    private View openForm() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        ExpressShareStore.getInstance().setFromAddress(address("Home", 39.9, 116.3));
        ExpressShareStore.getInstance().setToAddress(address("Office", 40.0, 116.5));
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/multiEstimatePrice")) return new MockResponse().setBody(ESTIMATE);
                if (path.endsWith("/newOrder")) return new MockResponse().setResponseCode(500);
                if (path.endsWith("/estimateDistanceTime")) return new MockResponse().setBody("{\"errno\":0,\"data\":{\"tips\":\"Leave at "
                        + request.getRequestUrl().queryParameter("departure_time") + "\"}}");
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });

        OneNavigation.navigate("kfhxztravel://sfc/estimate"); // as the home page's address form does
        await("/multiEstimatePrice");
        return page();
    }

    private static NumberPicker wheel(View v) { // the first wheel in v's tree
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker w = wheel(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private static void drag(View v, int direction) { // a slow drag of 3/8 of the wheel's height (-1 up, 1 down), held still before the lift
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f, step = direction * v.getHeight() / 8f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_MOVE, x, y + step * 4, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y + step * 4, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View v) throws InterruptedException {
        Thread.sleep(450); // past the rapid-click guard (wall clock)
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(View v) throws InterruptedException {
        Thread.sleep(450); // past the rapid-click guard (wall clock)
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page() {
        Fragment f = home.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof KFSFCEstimateFragment).findFirst().orElse(null);
        return f.getView();
    }

    private View dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertNotNull(tag, d);
        return d.getWindow().getDecorView();
    }

    private RecordedRequest await(String path) throws InterruptedException {
        RecordedRequest r = Wait.until(() -> server.takeRequest(10, TimeUnit.MILLISECONDS), x -> x != null && x.getRequestUrl().encodedPath().endsWith(path));
        if (r != null && r.getRequestUrl().encodedPath().endsWith(path)) return r;
        throw new AssertionError("no request to " + path);
    }

    private static Address address(String name, double lat, double lng) {
        Address a = new Address();
        a.displayName = name;
        a.latitude = lat;
        a.longitude = lng;
        return a;
    }

    private static Object swap(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        Field uf = Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        Unsafe u = (Unsafe) uf.get(null);
        Object old = u.getObject(u.staticFieldBase(f), u.staticFieldOffset(f));
        u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), value);
        return old;
    }

    /** Puts value in a kept lazy (its _value); returns the old one. */
    private static Object setLazy(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        Object lazy = f.get(null);
        Field v = lazy.getClass().getDeclaredField("_value");
        v.setAccessible(true);
        Object old = v.get(lazy);
        v.set(lazy, value);
        return old;
    }
}
