package com.zenvinia.onecar.lorretro.component.formaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentManager;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.location.DIDILocationInitializer;
import com.didi.sdk.location.DIDILocationManager;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.sdk.address.address.view.PoiSelectActivity;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.template.home.HomePresenter;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.launch.manager.UserStateService;
import com.zenvinia.sdk.app.launch.splash.SplashActivity;
import com.zenvinia.sdk.location.LocationHook;
import com.zenvinia.sdk.map.LocationPerformer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Home form job: a returning user's start; at each fix the form's from row and FormStore take the place the POI service names there;
 *  the rows open the POI search, whose picked place the form takes. The home map shows the cars near the pickup that the ride common
 *  host sends, and a share code on the clipboard (when the user comes back) or typed in the search is checked on the password host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class HomeFormPickupTest {

    private volatile String place; // the place the POI service names for the current fix
    private volatile double lat;
    private volatile double lng;
    private ActivityController<MainActivity> homePage;
    private final List<String> paths = new CopyOnWriteArrayList<>(); // what reached the server
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private static MockWebServer toggles;
    private static final String LINK = "kfhxztravel://home/entrance"; // where the share code leads

    /** Before the application is made: the start loads its toggles from kf.apollo.host (the home's cars by HTTP on). */
    @BeforeClass
    public static void serveToggles() throws Exception {
        toggles = new MockWebServer();
        toggles.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"toggles\":[{\"name\":\"kf_passenger_smooth_move_control\",\"allow\":1}]}");
            }
        });
        toggles.start();
        System.setProperty("kf.apollo.host", toggles.url("/").toString());
    }

    @AfterClass
    public static void stopToggles() throws Exception {
        System.clearProperty("kf.apollo.host");
        toggles.shutdown();
        Wait.threadsEnd("apollo-refresh"); // a start\'s toggle fetch still under way would bring them back
        Apollo.clear();
    }

    @After
    public void tearDown() {
        if (homePage != null) homePage.pause().stop().destroy(); // its presenters leave the app-wide events to the next test's home
        System.clearProperty("kf.rider.common.host");
        System.clearProperty("kf.rider.password.host");
        System.clearProperty("kf.mappoi.host");
        System.clearProperty("kf.poi.url");
        System.clearProperty("kf.rider.api.host");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_user_state", Context.MODE_PRIVATE).edit().clear().commit();
        UserStateService.INSTANCE.dealUserStateBlock(app);
        LocationPerformer.getInstance().g = null; // the app-wide last fix outlives the test
        FormStore.getInstance().setDepartAddress(null);
    }

    @Test
    public void fromRowTakesThePlaceAtEachFix() throws Exception {
        MockWebServer server = startServer();
        place = "West Gate"; // also for a pin placed before the fix (at an earlier test's fix)
        try {
            MainActivity home = startHome();
            assertFromRowAt(home, "West Gate", 30.25, 120.5, false);
            assertFromRowAt(home, "Lake Pier", 30.4, 120.9, true); // the pin stays put at later fixes until the user resets it
        } finally {
            server.shutdown();
        }
    }

    /** The home map asks the ride common host for the cars near the pickup and draws the two it sends. */
    @Test
    public void homeMapDrawsTheNearbyCarsTheServerSends() throws Exception {
        MockWebServer server = startServer();
        place = "West Gate";
        try {
            MainActivity home = startHome();
            assertFromRowAt(home, "West Gate", 30.25, 120.5, false);
            Object presenter = BusinessContextManager.getInstance().getCurBusinessContext().getMapFlowView().getPresenter();
            ComponentManager components = ReflectionHelpers.getField(presenter, "componentManager");
            Map<?, ?> cars = ReflectionHelpers.getField(ReflectionHelpers.getField(components.getComponentByID("SLIDING_ID"), "render"), "markers");
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return cars.size() == 2; });
            assertTrue("requests: " + paths, paths.contains("/gulfstream/realtimeDriverStat/get_driver_loc_json"));
            assertEquals(2, cars.size());
        } finally {
            server.shutdown();
        }
    }

    /** The user copies a share code elsewhere and comes back: the home has the password host check it and opens the link it answers. */
    @Test
    public void shareCodeOnTheClipboardOpensItsLinkWhenTheUserComesBack() throws Exception {
        MockWebServer server = startServer();
        try {
            MainActivity home = startHome();
            homePage.pause().stop(); // the user leaves the app
            String code = "KL" + System.nanoTime();
            ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", code));
            homePage.restart().resume(); // and comes back
            Intent open = Wait.until(() -> shadowOf(home).getNextStartedActivity(), i -> i != null && LINK.equals(i.getDataString()));
            assertTrue("checked: " + bodies, bodies.stream().anyMatch(b -> b.contains(code)));
            assertNotNull("the link did not open", open);
            assertEquals(LINK, open.getDataString());
        } finally {
            server.shutdown();
        }
    }

    /** By touch on a phone: the destination row opens the search, typing lists the POI service's places and a touch on one
     *  puts it in the form; the pickup row the same. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void rowsSearchAndTakeAPlaceByTouch() throws Exception {
        MockWebServer server = startServer();
        place = "West Gate"; // also for a pin placed before the fix (at an earlier test's fix)
        try {
            MainActivity home = startHome();
            assertFalse("the map's reset button shows under the pickup row at start", home.findViewById(R.id.reset_btn).isShown());
            assertFromRowAt(home, "West Gate", 30.25, 120.5, false);
            pickBySearch(home, R.id.start_address_view, "North Gate");
            assertEquals("North Gate", FormStore.getInstance().getDepartAddress().displayName);
            pickBySearch(home, R.id.end_address_bg, "Lake Pier");
            assertEquals("Lake Pier", FormStore.getInstance().getDestAddress().displayName);
        } finally {
            server.shutdown();
            FormStore.getInstance().setDestAddress(null);
        }
    }

    /** By touch on a phone: the destination row opens the search and a share code typed in its field is checked on the password
     *  host; the link it answers opens. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void shareCodeTypedInTheSearchOpensItsLink() throws Exception {
        MockWebServer server = startServer();
        place = "West Gate"; // also for a pin placed before the fix (at an earlier test's fix)
        try {
            MainActivity home = startHome();
            assertFromRowAt(home, "West Gate", 30.25, 120.5, false); // the home knows where the user is
            PoiSelectActivity page = Robolectric.buildActivity(PoiSelectActivity.class, openSearch(home, R.id.end_address_bg)).setup().get();
            EditText field = page.findViewById(com.sdk.address.R.id.poi_select_edit_search_address);
            tap(field);
            String code = "KL" + System.nanoTime();
            field.setText(code); // the user types the code
            Intent open = Wait.until(() -> shadowOf(page).getNextStartedActivity(), i -> i != null && LINK.equals(i.getDataString()));
            assertTrue("checked: " + bodies, bodies.stream().anyMatch(b -> b.contains(code)));
            assertNotNull("the link did not open", open);
            assertEquals(LINK, open.getDataString());
        } finally {
            server.shutdown();
        }
    }

    /** Touches the form's row; returns the intent of the search page it opens. */
    private Intent openSearch(MainActivity home, int row) throws Exception {
        Thread.sleep(1000); // a user's next tap, past the search's guard against double taps (1 s on the wall clock)
        tap(home.findViewById(row));
        Intent open;
        do { // skips what the home started before (the system's permission requests)
            open = shadowOf(home).getNextStartedActivity();
        } while (open != null && (open.getComponent() == null || !open.getComponent().getClassName().equals(PoiSelectActivity.class.getName())));
        assertNotNull("the row opened no search", open);
        return open;
    }

    /** Touches the form's row, then in the search page the field, types name and touches the place listed; hands the result back. */
    private void pickBySearch(MainActivity home, int row, String name) throws Exception {
        Intent open = openSearch(home, row);
        PoiSelectActivity page = Robolectric.buildActivity(PoiSelectActivity.class, open).setup().get();
        EditText field = page.findViewById(com.sdk.address.R.id.poi_select_edit_search_address);
        tap(field);
        field.setText(name); // the user types
        RecyclerView list = page.findViewById(com.sdk.address.R.id.poi_one_address_rv);
        TextView first = Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return list.isShown() ? page.findViewById(com.sdk.address.R.id.content_title) : null; }, p -> p != null);
        assertNotNull("no place listed", first);
        assertEquals(name, first.getText().toString());
        place = name; // the POI service names the place at its spot too (the pin goes there)
        lat = 30.4;
        lng = 120.9;
        tap(first); // the place
        Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return page.isFinishing(); });
        shadowOf(home).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch at the view's centre, sent to its window. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The POI service: the pin's place at the current fix; a search (and its pick's detail) finds the place it names. */
    private MockWebServer startServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                paths.add(path);
                if (path.equals("/gulfstream/realtimeDriverStat/get_driver_loc_json")) { // two cars near the pickup
                    return new MockResponse().setBody("{\"errno\":0,\"drivers\":[" + car("c1", 30.251) + "," + car("c2", 30.249) + "]}");
                }
                if (path.equals("/password/verifyPassword")) { // a share code that leads to a page of the app
                    bodies.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"link\":\"" + LINK + "\"}}");
                }
                if (path.equals("/mapapi/poiinfo")) { // the pin's departure
                    return new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s1\",\"city_id\":1,\"rgeo_result\":[{\"base_info\":"
                            + "{\"poi_id\":\"" + place + "\",\"displayname\":\"" + place + "\",\"address\":\"Road 1\",\"lat\":" + lat
                            + ",\"lng\":" + lng + ",\"city_id\":1,\"city_name\":\"HZ\"}}]}");
                }
                if (path.equals("/mapapi/textsearch") || path.equals("/mapapi/geocode")) {
                    String name = request.getRequestUrl().queryParameter(path.endsWith("geocode") ? "displayname" : "query");
                    return new MockResponse().setBody("{\"errno\":0,\"lang\":\"zh-CN\",\"result\":[{\"base_info\":{\"poi_id\":\"" + name + "\",\"displayname\":\""
                            + name + "\",\"address\":\"Road 2\",\"lat\":30.4,\"lng\":120.9,\"city_id\":1,\"city_name\":\"HZ\"}}]}");
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        server.start();
        String host = "http://" + server.getHostName() + ":" + server.getPort();
        System.setProperty("kf.mappoi.host", host);
        System.setProperty("kf.poi.url", host);
        System.setProperty("kf.rider.api.host", host);
        System.setProperty("kf.rider.common.host", host + "/");
        System.setProperty("kf.rider.password.host", host + "/");
        return server;
    }

    private static String car(String id, double lat) {
        return "{\"id\":\"" + id + "\",\"coordinateList\":[{\"lat\":" + lat + ",\"lng\":120.5,\"angle\":90,\"timeStamp\":1}]}";
    }

    /** A returning user's start, up to the home. */
    private MainActivity startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseEventPublisher.getPublisher().unsubscribe("event_home_redirect_sug"); // home pages that earlier tests left open took the rows' search
        // the location SDK, its facade, the location helpers and the business context in front keep the first
        // application they saw; a real start has fresh ones
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null);
        ReflectionHelpers.setStaticField(LocationHook.class, "sProxy", null);
        ReflectionHelpers.setStaticField(DIDILocationManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(DIDILocationManager.class, "instance", null);
        DIDILocationInitializer.init(app);
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        ReflectionHelpers.setField(LocationPerformer.getInstance(), "appContext", null);
        // activities earlier tests left started keep the app in the foreground, and the ride request service keeps the hosts
        // it was first built with; a new process has neither
        ReflectionHelpers.setField(ActivityLifecycleManager.getInstance(), "startedActivities", new ArrayList<>());
        // home pages earlier tests left open hear the app come back before this home and take the clipboard's code to
        // their own pages (one code is checked once); a new process has none
        List<?> appStateListeners = ReflectionHelpers.getField(ActivityLifecycleManager.getInstance(), "appStateListeners");
        appStateListeners.removeIf(l -> l.getClass().getName().startsWith(HomePresenter.class.getName() + "$"));
        ReflectionHelpers.setField(LorreTroBaseService.Companion, "instance", null);
        ReflectionHelpers.setField(LorreTroBaseService.Companion, "creator", (Function1<Context, LorreTroBaseService>) c ->
                ReflectionHelpers.callConstructor(LorreTroBaseService.class, ReflectionHelpers.ClassParameter.from(Context.class, c)));
        // A returning user: location permission held, consent stored by an earlier start and read as the start reads it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSharedPreferences("sp_user_state", Context.MODE_PRIVATE).edit().putInt("user_state_server_state", 2).commit();
        UserStateService.INSTANCE.dealUserStateBlock(app);

        ActivityController<SplashActivity> splashPage = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = splashPage.get();
        Intent next = Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return shadowOf(splash).getNextStartedActivity(); }, p -> p != null);
        splashPage.pause().stop().destroy(); // it finished
        homePage = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return homePage.get();
    }

    /** A fix at (lat, lng) where the POI service names place: the from row and FormStore take it. */
    private void assertFromRowAt(MainActivity home, String place, double lat, double lng, boolean reset) throws Exception {
        this.place = place;
        this.lat = lat;
        this.lng = lng;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        if (reset) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            home.findViewById(R.id.reset_btn).performClick(); // the user takes the pin back to where they are
        }
        String expected = place + " \u4e0a\u8f66"; // the name, then "get on"
        TextView from = home.findViewById(R.id.start_address_text);
        Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return expected.equals(from.getText().toString()); });
        assertEquals(expected, from.getText().toString());
        assertEquals(place, FormStore.getInstance().getDepartAddress().displayName);
    }
}
