package com.sdk.address.address.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.R;
import com.sdk.poibase.AddressParam;
import com.sdk.address.address.widget.AddressHeaderView;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import com.zenvinia.rider.Wait;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Full address search screen job: opened by DidiAddressApiImpl.openAddress as the car home scene opens it, AddressActivity searches what the user types on the POI service (MockWebServer) and lists what it answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressActivityTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.poi.url");
        System.clearProperty("kf.address.common.host");
        server.shutdown();
    }

    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // a list row's click runs after its pressed state
    }

    /** The header's city tap lists the address common host's cities (kf.address.common.host); a touch on one sets it in the header; an error reply shows the error view. */
    @Test
    public void cityTapListsServerCities() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"version\":3,\"groups\":[{\"name\":\"H\",\"cities\":"
                + "[{\"cityid\":5,\"name\":\"Hangzhou\"},{\"cityid\":6,\"name\":\"Huzhou\"}]}]}"));
        server.start();
        System.setProperty("kf.address.common.host", "http://localhost:" + server.getPort());
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        View failed = cityListAfterTap();
        assertTrue("error view shown", failed.findViewById(R.id.empty_view_error).isShown() && !failed.findViewById(R.id.search_city_list).isShown());

        View cities = cityListAfterTap();
        ListView list = cities.findViewById(R.id.search_city_list);
        assertEquals(2, list.getAdapter().getCount());
        touch(list.getChildAt(1 - list.getFirstVisiblePosition()));
        TextView city = cities.getRootView().findViewById(R.id.text_select_city);
        assertEquals("Huzhou", city.getText().toString());
    }

    /** Opens the page as the car home scene does, touches the header's city and waits for the city list's reply. */
    private View cityListAfterTap() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam param = new AddressParam();
        param.city_id = 5;
        param.targetAddress = new RpcPoiBaseInfo();
        param.targetAddress.city_id = 5;
        param.targetAddress.city_name = "Hangzhou";
        DidiAddressApiFactory.createApi(host).openAddress(host, param, 7);
        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
        touch(page.findViewById(R.id.text_select_city));
        server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        View cities = page.findViewById(R.id.layout_city_list); // the reply is shown: the error view in the list's place, or the cities
        View error = cities.findViewById(R.id.empty_view_error); // shown from the start, beside the list: only an error reply hides the list
        ListView list = cities.findViewById(R.id.search_city_list);
        Wait.until(() -> (error.isShown() && !list.isShown()) || list.getCount() > 0);
        return cities;
    }

    /** On a phone, with Home and Work shown and a recommended Home from the server: both rows span the page,
     *  and a touch on Home picks its place. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void homeRowPicksByTouch() throws Exception {
        AddressActivity page = openWithHomeAndWork("{\"poi_id\":\"p1\",\"displayname\":\"West Lake\",\"lat\":30.3,\"lng\":120.2}");
        TextView home = page.findViewById(R.id.text_home_content);
        Wait.until(() -> "Elm Court".contentEquals(home.getText()) && home.isShown());
        View homeRow = page.findViewById(R.id.layout_home), workRow = page.findViewById(R.id.layout_company);
        View window = page.getWindow().getDecorView();
        assertTrue(homeRow.getWidth() + " " + workRow.getWidth(), homeRow.getWidth() == window.getWidth() && workRow.getWidth() == window.getWidth());
        touch(homeRow);
        assertTrue(page.isFinishing());
        AddressResult picked = (AddressResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtraAddressResult");
        assertEquals("Elm Court", picked.address.base_info.displayname);
    }

    /** On a phone, with Home and Work shown and two recommended places from the server: Home and Work stand once, in the
     *  list's header (the empty page's copy stays hidden), and a touch on that Home picks it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void homeAndWorkStandOnceOverTheList() throws Exception {
        AddressActivity page = openWithHomeAndWork("{\"poi_id\":\"p1\",\"displayname\":\"West Lake\",\"lat\":30.3,\"lng\":120.2}},"
                + "{\"base_info\":{\"poi_id\":\"p2\",\"displayname\":\"Lake Pier\",\"lat\":30.4,\"lng\":120.3}");
        ListView list = page.findViewById(R.id.list_content);
        Wait.until(() -> rows(list).getCount() == 2 && list.isShown() && page.findViewById(R.id.layout_home).isShown());
        assertFalse("the empty page's Home and Work show too", page.findViewById(R.id.common_address_header_in_empty).isShown());
        touch(page.findViewById(R.id.common_address_header).findViewById(R.id.layout_home));
        assertTrue(page.isFinishing());
        assertEquals("Elm Court", ((AddressResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtraAddressResult")).address.base_info.displayname);
    }

    /** On a phone, with two recommended places from the server: a touch on the second listed row picks that place. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void listedPlacePicksByTouch() throws Exception {
        AddressActivity page = openWithHomeAndWork("{\"poi_id\":\"p1\",\"displayname\":\"West Lake\",\"lat\":30.3,\"lng\":120.2}},"
                + "{\"base_info\":{\"poi_id\":\"p2\",\"displayname\":\"Lake Pier\",\"lat\":30.4,\"lng\":120.3}");
        ListView list = page.findViewById(R.id.list_content);
        Wait.until(() -> rows(list).getCount() == 2 && list.isShown());
        Thread.sleep(1000); // a user's next tap, past the pick's guard against double taps (1 s on the wall clock, shared with the address pages' launchers)
        touch(list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition()));
        assertTrue(page.isFinishing());
        assertEquals("Lake Pier", ((AddressResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtraAddressResult")).address.base_info.displayname);
    }

    /** Opens the page as the car home scene does, for a signed-in user with Home and Work shown; the server answers a recommended
     *  Home and the places given (the base infos of its list), to be returned as they stand when picked. */
    private AddressActivity openWithHomeAndWork(String places) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s1\",\"home_poi\":{\"base_info\":{\"poi_id\":\"h1\","
                        + "\"displayname\":\"Elm Court\",\"address\":\"Lakeford\",\"lat\":30.2,\"lng\":120.1}},\"rec_poi_list\":[{\"base_info\":"
                        + places + "}],\"trackParameter\":{\"directSelect\":1}}"); // the list's picks are returned as they stand
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam param = new AddressParam();
        param.city_id = 5;
        param.targetAddress = new RpcPoiBaseInfo();
        param.targetAddress.city_id = 5;
        param.hideHomeCompany = false; // Home and Work shown
        param.getUserInfoCallback = (com.sdk.poibase.AddressGetUserInfoCallback) java.lang.reflect.Proxy.newProxyInstance(
                com.sdk.poibase.AddressGetUserInfoCallback.class.getClassLoader(), new Class<?>[]{com.sdk.poibase.AddressGetUserInfoCallback.class},
                (o, m, a) -> m.getReturnType() == String.class ? "u1" : null); // the signed-in user
        DidiAddressApiFactory.createApi(host).openAddress(host, param, 7);
        return Robolectric.buildActivity(AddressActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
    }

    @Test
    public void listsSearchResults() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/textsearch") || !"Lake".equals(request.getRequestUrl().queryParameter("query"))) {
                    return new MockResponse().setBody("{\"errno\":0,\"result\":[]}"); // only a text search of the typed words answers
                }
                return new MockResponse().setBody("{\"errno\":0,\"result\":[{\"base_info\":{\"poi_id\":\"p1\","
                        + "\"displayname\":\"West Lake\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1}}]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam param = new AddressParam();
        param.city_id = 5;
        param.targetAddress = new RpcPoiBaseInfo();
        param.targetAddress.city_id = 5;
        DidiAddressApiFactory.createApi(host).openAddress(host, param, 7);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, open).setup().get();
        ListView list = page.findViewById(R.id.list_content);
        ((AddressHeaderView) page.findViewById(R.id.header_view_title)).setSearchAddressEditText("Lake"); // the user types
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the typing pause
        Wait.until(() -> rows(list).getCount() != 0);
        assertEquals(1, rows(list).getCount());
        assertEquals("West Lake", ((RpcPoi) rows(list).getItem(0)).base_info.displayname);
    }
}
