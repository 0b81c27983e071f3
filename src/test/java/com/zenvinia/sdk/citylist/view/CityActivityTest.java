package com.zenvinia.sdk.citylist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.poibase.model.city.RpcCity;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.passenger.sdk.R;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.launch.manager.UserStateService;
import com.zenvinia.sdk.app.launch.splash.AppStartTest;
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil;
import com.zenvinia.sdk.citylist.model.CityParam;
import com.zenvinia.sdk.citylist.model.CityResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** City picker job: the picker lists the cities it is given and answers RESULT_OK with the city tapped; without a city request it closes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CityActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final ArrayList<ActivityController<CityActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.rider.api.host");
        System.clearProperty("kf.poi.url");
        for (ActivityController<CityActivity> page : opened) page.pause().stop().destroy(); // the app tracks its activities
        server.shutdown();
    }

    /** Opened by the home's city entry scheme, an error reply shows the error view (no "Add an address"), a touch on it loads again:
     *  the page lists the ride API host's cities under its header, a touch hands one back. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void homeEntryListsServerCities() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"version\":3,\"groups\":[{\"name\":\"H\",\"cities\":"
                + "[{\"cityid\":5,\"name\":\"Hangzhou\"},{\"cityid\":6,\"name\":\"Huzhou\"}]}]}"));
        server.start();
        System.setProperty("kf.rider.api.host", server.url("").toString());
        AppStartTest.freshLocation(); // the navigation starts pages from KotlinUtils' application: this test's, not an earlier one
        CityActivity page = openFromHome();
        View error = page.cityListFragment.getView().findViewById(R.id.layout_error);
        assertTrue("error view shown", error.isShown());
        assertTrue("no Add an address", !page.findViewById(R.id.text_add_one).isShown());
        touch(error);
        ListView list = page.cityListFragment.getView().findViewById(R.id.search_city_list);
        Wait.until(() -> list.getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        View header = page.findViewById(R.id.header_view_title);
        int window = page.getWindow().getDecorView().getHeight();
        assertTrue("header " + header.getHeight(), header.getHeight() > 0 && header.getHeight() < window / 2);
        assertTrue("list " + list.getHeight(), list.getHeight() > 0);
        View huzhou = list.getChildAt(1 - list.getFirstVisiblePosition());
        int[] at = new int[2];
        huzhou.getLocationInWindow(at);
        assertTrue("row inside the window", at[1] + huzhou.getHeight() <= window);
        float x = at[0] + huzhou.getWidth() / 2f, y = at[1] + huzhou.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        huzhou.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        huzhou.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        CityResult result = (CityResult) shadowOf(page).getResultIntent().getSerializableExtra(CityResult.EXTRA_CITY_RESULE);
        assertEquals("Huzhou", result.city.name);
    }

    /** From the home: a touch on its city entry opens the page; a touch on a city there moves the home's pick-up to that city, and the entry names it (the home data server's answer for that city). */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void pickedCityReachesHomeEntry() throws Exception {
        AtomicBoolean picked = new AtomicBoolean();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                String city = request.getBody().readUtf8().contains("trip_cityid%22%3A8%2C") ? "Jiaxing" : "Beijing";
                if (path.endsWith("/pLayout") || path.endsWith("/pData")) return new MockResponse().setBody("{\"errno\":0,\"data\":{\""
                        + (path.endsWith("/pData") ? "" : "disorder_") + "components\":[{\"name\":\"home_page_stopover_info\",\"data\":{\"city_name\":\"" + city + "\"}}]}}");
                if (path.endsWith("/pGetCities")) return new MockResponse().setBody("{\"errno\":0,\"version\":3,\"groups\":[{\"name\":\"H\",\"cities\":"
                        + "[{\"cityid\":5,\"name\":\"Hangzhou\",\"lat\":30.25,\"lng\":120.15},{\"cityid\":8,\"name\":\"Jiaxing\",\"lat\":30.75,\"lng\":120.76}]}]}");
                if (path.equals("/mapapi/poiinfo") && picked.get()) return new MockResponse().setBody("{\"errno\":0,\"city_id\":8,\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p8\","
                        + "\"displayname\":\"Jiaxing Station\",\"lat\":30.75,\"lng\":120.76,\"city_id\":8,\"city_name\":\"Jiaxing\"}}]}"); // the pick-up in that city
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        server.start();
        String host = "http://" + server.getHostName() + ":" + server.getPort();
        System.setProperty("kf.rider.api.host", host);
        System.setProperty("kf.poi.url", host);
        AppStartTest.freshLocation();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_user_state", Context.MODE_PRIVATE).edit().putInt("user_state_server_state", 2).commit(); // consent given at an earlier start
        UserStateService.INSTANCE.dealUserStateBlock(app);
        Field service = SingletonHolder.class.getDeclaredField("instance"); // the ride API service fixes its host when first built
        service.setAccessible(true);
        Object saved = service.get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> build = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        build.setAccessible(true);
        service.set(LorreTroBaseService.Companion, build.newInstance(app));
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView entry = home.findViewById(com.zenvinia.rider.R.id.select_city_entry_name);
            waitFor(entry, "Beijing");
            touch(entry);
            Intent open = null;
            for (int i = 0; i < 50 && (open == null || open.getComponent() == null // skips the system's requests (permissions)
                    || !open.getComponent().getClassName().equals(CityActivity.class.getName())); i++) open = shadowOf(app).getNextStartedActivity();
            ActivityController<CityActivity> controller = Robolectric.buildActivity(CityActivity.class, open).setup().visible();
            opened.add(controller);
            ListView list = controller.get().cityListFragment.getView().findViewById(R.id.search_city_list);
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); return list.getChildCount() >= 2; });
            picked.set(true); // pick-up lookups before the pick (at a fix an earlier test left) find nothing
            touch(list.getChildAt(1 - list.getFirstVisiblePosition())); // Jiaxing
            waitFor(entry, "Jiaxing");
        } finally {
            service.set(LorreTroBaseService.Companion, saved);
            app.getSharedPreferences("sp_user_state", Context.MODE_PRIVATE).edit().clear().commit();
            UserStateService.INSTANCE.dealUserStateBlock(app);
        }
    }

    private static void waitFor(TextView view, String text) throws Exception {
        Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); return text.equals(view.getText().toString()); });
        assertEquals(text, view.getText().toString());
    }

    private static void touch(View v) { // DOWN and UP at the view's centre, sent to its window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The home's city entry opens the page by its scheme with the entry's city request; waits for the page's reply. */
    private CityActivity openFromHome() throws Exception {
        CityParam param = new CityParam();
        param.productId = 430;
        param.isShowAllCity = true;
        param.isGatherCity = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("ExtraCityParam", param);
        KFFrameNavigationUtil.INSTANCE.gotoNativePage("kfhxztravel://king_flower/cityList", true, bundle);
        Intent open = Wait.until(() -> { // the home comes to the top first (MainActivity), then the page
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }, o -> o != null && o.getComponent().getClassName().equals(CityActivity.class.getName()));
        ActivityController<CityActivity> controller = Robolectric.buildActivity(CityActivity.class, open).setup().visible();
        opened.add(controller);
        CityActivity page = controller.get();
        server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        View cities = page.cityListFragment.getView(); // the reply is shown: the error view or the cities
        Wait.until(() -> cities.findViewById(R.id.empty_view_error).isShown() || ((ListView) cities.findViewById(R.id.search_city_list)).getCount() > 0);
        return page;
    }

    /** The header: the back button at its top-left shows the title bar's back arrow at a tap's size, and a touch on it closes the page; the search field names what it takes. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void headerShowsBackAndSearchHint() {
        CityParam param = new CityParam();
        param.currentCity = city(1, "Beijing", "B");
        ActivityController<CityActivity> controller = Robolectric.buildActivity(CityActivity.class, new Intent().putExtra(CityParam.EXTRA_CITY_PARAM, param)).setup().visible();
        opened.add(controller);
        CityActivity page = controller.get();
        ImageButton back = page.findViewById(R.id.city_back_view);
        EditText search = page.findViewById(R.id.edit_search_city);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        back.getLocationInWindow(at);
        float dp = page.getResources().getDisplayMetrics().density;
        assertTrue(at[0] + "," + at[1] + " " + back.getWidth(), back.getDrawable() != null && at[0] == 0 && back.getWidth() >= 48 * dp && back.getHeight() >= 48 * dp);
        assertEquals(page.getString(R.string.poi_one_address_select_city_default_name), String.valueOf(search.getHint()));
        assertTrue(search.isShown() && search.getWidth() > 0);
        touch(back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void tappedCityIsReturned() {
        CityParam param = new CityParam();
        param.productId = 260;
        param.currentCity = city(1, "Beijing", "B");
        ArrayList<RpcCity> cities = new ArrayList<>();
        cities.add(city(1, "Beijing", "B"));
        cities.add(city(5, "Hangzhou", "H"));
        param.setCities(cities);
        Intent intent = new Intent().putExtra(CityParam.EXTRA_CITY_PARAM, param);
        CityActivity activity = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.cityListFragment.getView().findViewById(R.id.search_city_list);
        ListAdapter adapter = list.getAdapter();
        int hangzhou = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RpcCity && ((RpcCity) item).cityId == 5) hangzhou = i;
        }
        assertTrue("Hangzhou is listed", hangzhou >= 0);
        list.performItemClick(list, hangzhou, hangzhou);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CityResult result = (CityResult) shadow.getResultIntent().getSerializableExtra(CityResult.EXTRA_CITY_RESULE);
        assertNotNull(result);
        assertEquals("Hangzhou", result.city.name);
        assertTrue(activity.isFinishing());

        CityActivity bare = Robolectric.buildActivity(CityActivity.class, new Intent()).setup().get();
        assertTrue("no city request: closes", bare.isFinishing());
    }

    /** Only popular places listed: the index bar holds just the star, and a touch below it is ignored while the page stays. */
    @Test
    public void touchBelowLoneStarIsIgnored() {
        CityParam param = new CityParam();
        param.productId = 260;
        ArrayList<RpcCity> cities = new ArrayList<>();
        cities.add(city(1, "Beijing", RuntimeEnvironment.getApplication().getString(R.string.poi_one_address_search_hot_group_name_without_star)));
        param.setCities(cities);
        CityActivity activity = Robolectric.buildActivity(CityActivity.class, new Intent().putExtra(CityParam.EXTRA_CITY_PARAM, param)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup bar = activity.cityListFragment.getView().findViewById(R.id.contactlist_index_controller);
        assertTrue("star only", bar.getChildCount() == 1 && bar.getChildAt(0) instanceof ImageView);
        long now = SystemClock.uptimeMillis();
        assertTrue(bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, bar.getChildAt(0).getMeasuredHeight() + 5, 0)));
        assertFalse(activity.isFinishing());
    }

    private static RpcCity city(int id, String name, String group) {
        RpcCity c = new RpcCity();
        c.cityId = id;
        c.name = name;
        c.group = group;
        return c;
    }
}
