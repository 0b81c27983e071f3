package com.sdk.address.address.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.address.R;
import com.sdk.address.address.bottom.bean.BlockInfo;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.widget.multitype.MultiTypeAdapter;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import com.zenvinia.rider.Wait;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** POI select screen job: opened by DidiAddressApi.selectPoiSelect as the designated-driving home scene opens it, PoiSelectActivity searches what the user types on the POI service (MockWebServer) and lists the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoiSelectActivityTest {

    private final MockWebServer server = new MockWebServer();
    private static final MockWebServer toggles = new MockWebServer();

    /** Before the application is made: the app's start loads its toggles from kf.apollo.host (favourites on). */
    @BeforeClass
    public static void serveToggles() throws Exception {
        toggles.enqueue(new MockResponse().setBody("{\"toggles\":[{\"name\":\"poibase_support_favorites\",\"allow\":1}]}"));
        toggles.start();
        System.setProperty("kf.apollo.host", toggles.url("/").toString());
    }

    @AfterClass
    public static void stopToggles() throws Exception {
        System.clearProperty("kf.apollo.host");
        toggles.shutdown();
    }

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L);
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.poi.url");
        System.clearProperty("kf.address.common.host");
        server.shutdown();
    }

    /** Names of the places in the list's address blocks. */
    private static List<String> listed(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof BlockInfo) {
                for (RpcPoi poi : ((BlockInfo) item).getBlockPoiListInfo().getCommonInfo().getAddresses()) {
                    names.add(poi.base_info.displayname);
                }
            }
        }
        return names;
    }

    private static android.view.View find(android.view.View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The "Favorite" button of a listed, unsaved place saves it among the user's favourites. */
    @Test
    public void favoriteButtonSavesPlace() throws Exception {
        com.sdk.address.DidiAddressApiFactory.createApi(RuntimeEnvironment.getApplication()); // the scenes' address entry: opens the favourites store
        RecyclerView list = searched();
        assertEquals(false, com.sdk.address.favorites.FavoriteManager.INSTANCE.isFavoriteWithPoiId("p1"));
        find(list, R.id.tv_favorite).performClick();
        Wait.until(() -> com.sdk.address.favorites.FavoriteManager.INSTANCE.isFavoriteWithPoiId("p1"));
        assertEquals(true, com.sdk.address.favorites.FavoriteManager.INSTANCE.isFavoriteWithPoiId("p1"));
        com.sdk.poibase.favorites.FavoriteRepository.getInstance().favoritePoiIds.clear(); // the shared store outlives the test
    }

    /** On a phone, by touch: a search result's row, swiped left, shows its Favorite inside the row at a finger's size, and a touch on it saves the place. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void favoriteBySwipeAndTouch() throws Exception {
        com.sdk.address.DidiAddressApiFactory.createApi(RuntimeEnvironment.getApplication()); // the scenes' address entry: opens the favourites store
        reply = "{\"errno\":0,\"lang\":\"zh-CN\",\"result\":[{\"base_info\":{\"poi_id\":\"p1\",\"displayname\":\"West Lake\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1}}]}";
        PoiSelectActivity page = shortcutsPage(false);
        RecyclerView list = page.findViewById(R.id.poi_one_address_rv);
        ((EditText) page.findViewById(R.id.poi_select_edit_search_address)).setText("Lake"); // the user types
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the typing pause
        Wait.until(() -> !listed(list).isEmpty() && list.isShown());
        android.view.View row = find(list, R.id.sweep_view), favorite = find(list, R.id.tv_favorite);
        swipeLeft(row);
        android.graphics.Rect shown = new android.graphics.Rect(), inRow = new android.graphics.Rect();
        row.getGlobalVisibleRect(inRow);
        assertEquals(true, favorite.getGlobalVisibleRect(shown) && inRow.contains(shown));
        float dp = favorite.getResources().getDisplayMetrics().density;
        assertEquals(shown.toString(), true, shown.width() >= 48 * dp && shown.height() >= 48 * dp);
        touch(favorite);
        Wait.until(() -> com.sdk.address.favorites.FavoriteManager.INSTANCE.isFavoriteWithPoiId("p1"));
        assertEquals(true, com.sdk.address.favorites.FavoriteManager.INSTANCE.isFavoriteWithPoiId("p1"));
        com.sdk.poibase.favorites.FavoriteRepository.getInstance().favoritePoiIds.clear(); // the shared store outlives the test
    }

    @Test
    public void listsSearchResults() throws Exception {
        searched();
    }

    /** With no start the header asks for a city: a touch on the field lists the cities (kf.address.common.host), a touch on one shows it in the header. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void cityPickShowsInHeader() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"version\":3,\"groups\":[{\"name\":\"H\",\"cities\":"
                + "[{\"cityid\":5,\"name\":\"Hangzhou\"},{\"cityid\":6,\"name\":\"Huzhou\"}]}]}"));
        server.start();
        System.setProperty("kf.address.common.host", "http://localhost:" + server.getPort());
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.addressType = 2;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiAddressApi.INSTANCE.selectPoiSelect(host, param, 3, true);
        PoiSelectActivity page = Robolectric.buildActivity(PoiSelectActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        touch(page.findViewById(R.id.poi_select_edit_search_city));
        android.widget.ListView cities = page.findViewById(R.id.search_city_list);
        Wait.until(() -> cities.getChildCount() >= 2);
        touch(cities.getChildAt(1)); // Huzhou
        android.widget.TextView city = page.findViewById(R.id.poi_select_text_select_city);
        assertEquals(true, city.isShown());
        assertEquals("Huzhou", city.getText().toString());
    }

    /** The list header's shortcuts: Home and Work show with the server's home, a touch on the unset Work opens its setting, a touch on Home picks it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void homeWorkShortcutsByTouch() throws Exception {
        PoiSelectActivity page = shortcutsPage(false);
        android.view.View home = Wait.until(() -> page.findViewById(R.id.layout_common_home), p -> p != null && p.isShown() && ((com.sdk.address.address.widget.CommonAddressViewProxy) page.findViewById(R.id.common_address_header)).getHomeAddress() != null); // the page's header: CommonAddressViewV7Flow (PoiSelectApollo.getRecSugPageOptimizeExp)
        android.view.View work = page.findViewById(R.id.layout_common_company);
        assertEquals(true, work.isShown());
        touch(work); // no work address yet: its setting opens
        assertEquals(PoiSelectActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        touch(home); // the server's home: picked and handed back, no setting opens
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
        assertEquals("Elm Road", ((com.sdk.address.address.AddressResult) shadowOf(page).getResultIntent()
                .getSerializableExtra("ExtraAddressResult")).address.base_info.displayname);
        assertEquals(true, page.isFinishing());
    }

    /** The user's saved Home and Work show in the list's header when the list can't load (errno 1), and a touch on Work picks it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void savedWorkPickedByTouchWhenListFails() throws Exception {
        PoiSelectParam<Object, Object> saved = new PoiSelectParam<>();
        saved.getUserInfoCallback = (AddressGetUserInfoCallback) Proxy.newProxyInstance(
                AddressGetUserInfoCallback.class.getClassLoader(), new Class<?>[]{AddressGetUserInfoCallback.class},
                (o, m, a) -> m.getReturnType() == String.class ? "u1" : null);
        RpcPoi home = new RpcPoi(), work = new RpcPoi();
        home.base_info = new RpcPoiBaseInfo();
        home.base_info.poi_id = "h1";
        home.base_info.displayname = "Elm Road";
        work.base_info = new RpcPoiBaseInfo();
        work.base_info.poi_id = "c1";
        work.base_info.displayname = "Tech Park";
        com.sdk.poibase.homecompany.AddressApiImpl.getInstance(RuntimeEnvironment.getApplication()).updateHomeAndCompany(saved, home, work);
        reply = "{\"errno\":1}";
        PoiSelectActivity page = shortcutsPage(false);
        com.sdk.address.address.widget.CommonAddressViewProxy header = page.findViewById(R.id.common_address_header);
        Wait.until(() -> header.getHomeAddress() != null);
        assertEquals("Elm Road", header.getHomeAddress().displayName); // Home, read back from the same store
        touch(page.findViewById(R.id.layout_common_company)); // the saved Work: picked, no setting opens
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
        assertEquals("Tech Park", ((com.sdk.address.address.AddressResult) shadowOf(page).getResultIntent()
                .getSerializableExtra("ExtraAddressResult")).address.base_info.displayname);
    }

    /** The server's answer to the search page's request: a block and the user's home. */
    private String reply = "{\"errno\":0,\"rec_poi_list\":[{\"base_info\":{\"poi_id\":\"p1\",\"displayname\":\"West Lake\"}}],\"splitBlockInfos\":[{\"poi_list\":[\"p1\"]}],\"home_poi\":{\"base_info\":{\"poi_id\":\"h1\","
            + "\"displayname\":\"Elm Road\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1}}}";

    /** Shown on the page's ask, My location hands back by touch the page's current place (the caller's, or the device's last fix once the page has asked its server). */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void myLocationByTouch() throws Exception {
        PoiSelectActivity page = shortcutsPage(true);
        com.sdk.address.address.widget.CommonAddressViewProxy header = page.findViewById(R.id.common_address_header);
        Wait.until(() -> header.getHomeAddress() != null); // the server has answered: the header's rows stand still
        touch(header.getMyLocationLayout());
        com.sdk.address.address.AddressResult picked = (com.sdk.address.address.AddressResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtraAddressResult");
        assertEquals(60, picked.type);
        assertSame(((PoiSelectParam<?, ?>) page.getIntent().getSerializableExtra("ExtraAddressParam")).currentAddress, picked.address.base_info);
    }

    /** With favourites on in the server's toggles (the app's start loads them), the caller's favourites entrance opens the favourites page by touch. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi", application = com.zenvinia.sdk.app.DIDIApplication.class,
            shadows = {com.zenvinia.rider.HostShadows.ShadowReLinkerInstance.class, com.zenvinia.rider.HostShadows.ShadowMMKV.class},
            instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
    public void favoritesByTouch() throws Exception {
        Wait.until(() -> com.didichuxing.apollo.sdk.Apollo.getToggle("poibase_support_favorites").allow()); // the start's toggle fetch runs on its own thread
        PoiSelectActivity page = shortcutsPage(false);
        com.didichuxing.apollo.sdk.Apollo.clear(); // the toggles this server gave: the page has read them
        shadowOf(Looper.getMainLooper()).idle();
        touch(page.findViewById(R.id.layout_favorites_address));
        assertEquals(true, page.getSupportFragmentManager().findFragmentByTag("FavoritesFragment") != null);
    }

    /** The search page for a destination from a start in Hangzhou, the server answering with reply. */
    private PoiSelectActivity shortcutsPage(boolean showLocation) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(reply);
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.addressType = 2;
        param.isShowLocation = showLocation;
        param.isSupportFavorite = param.isShowFavoritesEntrance = true; // the caller offers favourites; the toggle decides
        param.currentAddress = new RpcPoiBaseInfo();
        param.currentAddress.displayname = "Here";
        RpcPoi start = new RpcPoi();
        start.base_info = new RpcPoiBaseInfo();
        start.base_info.displayname = "Station";
        start.base_info.city_id = 5; // the start's city: the header asks for none
        start.base_info.city_name = "Hangzhou";
        start.base_info.lat = 30.25;
        start.base_info.lng = 120.15;
        param.startPoiAddressPair = new PoiSelectPointPair(start);
        param.getUserInfoCallback = (AddressGetUserInfoCallback) Proxy.newProxyInstance(
                AddressGetUserInfoCallback.class.getClassLoader(), new Class<?>[]{AddressGetUserInfoCallback.class},
                (o, m, a) -> m.getReturnType() == String.class ? "u1" : null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiAddressApi.INSTANCE.selectPoiSelect(host, param, 3, true);
        PoiSelectActivity page = Robolectric.buildActivity(PoiSelectActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        return page;
    }

    /** A finger drags the view's row from its right part to its left edge. */
    private static void swipeLeft(android.view.View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f, from = at[0] + v.getWidth() * 0.9f, to = at[0] + 1;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.View root = v.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10 * i, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 120, android.view.MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(android.view.View v) {
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L); // a user's second since the last tap
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private RecyclerView searched() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"lang\":\"zh-CN\",\"result\":[{\"base_info\":{\"poi_id\":\"p1\","
                        + "\"displayname\":\"West Lake\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1}}]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        RpcPoi start = new RpcPoi();
        start.base_info = new RpcPoiBaseInfo();
        start.base_info.displayname = "Station";
        start.base_info.lat = 30.25;
        start.base_info.lng = 120.15;
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.productid = 260;
        param.getUserInfoCallback = (AddressGetUserInfoCallback) Proxy.newProxyInstance(
                AddressGetUserInfoCallback.class.getClassLoader(), new Class<?>[]{AddressGetUserInfoCallback.class},
                (o, m, a) -> m.getReturnType() == String.class ? "u1" : null); // the signed-in user, as the scenes pass it
        param.startPoiAddressPair = new PoiSelectPointPair(start);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiAddressApi.INSTANCE.selectPoiSelect(host, param, 3, true);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        PoiSelectActivity page = Robolectric.buildActivity(PoiSelectActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.poi_one_address_rv);
        ((EditText) page.findViewById(R.id.poi_select_edit_search_address)).setText("Lake"); // the user types
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the typing pause
        Wait.until(() -> !listed(list).isEmpty());
        assertEquals("[West Lake]", listed(list).toString());
        return list;
    }
}
