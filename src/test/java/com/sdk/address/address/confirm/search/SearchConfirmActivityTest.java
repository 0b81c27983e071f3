package com.sdk.address.address.confirm.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sdk.address.R;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.PoiSelectPointPair;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Destination confirm screen job: opened by DidiAddressApi.selectDestinationConfirm as the home scenes open it, SearchConfirmActivity puts the pin on the caller's destination, shows the POI service's answer (MockWebServer) on its bottom card, and its confirm button returns that destination. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchConfirmActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L);
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
    }

    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L);
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    @Test
    public void opensAndConfirms() throws Exception {
        SearchConfirmActivity page = openWithAnswer(false);
        page.findViewById(R.id.confirm_guide_destination).performClick();
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        RpcPoi back = (RpcPoi) shadow.getResultIntent().getSerializableExtra("poi_destination_confirm_map_select_address");
        assertEquals("p9", back.base_info.poi_id);
        assertTrue(page.isFinishing());
    }

    /** Opened as the home scenes open it; returns once the bottom card shows the POI service's answer. */
    private SearchConfirmActivity openWithAnswer(boolean shown) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"lang\":\"zh-CN\",\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p9\","
                        + "\"displayname\":\"West Lake North Gate\",\"address\":\"Hangzhou\",\"lat\":30.25,\"lng\":120.15}}]}");
            }
        });
        SearchConfirmActivity page = open("rec_map_choose_t", null, shown);
        assertTrue(page.destinationConfirmFragment.isAdded());
        Object engine = ReflectionHelpers.getField(page.map, "delegate");
        for (Object l : (java.util.List<?>) ReflectionHelpers.getField(engine, "gestureListeners")) {
            ((com.didi.common.map.Map.OnMapGestureListener) l).onMapStable(); // the engine: the camera has settled
        }
        TextView head = page.findViewById(R.id.tv_search_item_top_content);
        Wait.until(() -> "West Lake North Gate".contentEquals(head.getText()));
        assertEquals("West Lake North Gate", head.getText().toString()); // the bottom card shows the service's answer

        return page;
    }

    /** Opened as the home scenes open it, from the given entrance with the query typed there, on the POI service (kf.poi.url). */
    private SearchConfirmActivity open(String entrance, String query, boolean shown) throws Exception {
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        RpcPoi end = new RpcPoi();
        end.base_info = new RpcPoiBaseInfo();
        end.base_info.poi_id = "p9";
        end.base_info.displayname = "West Lake";
        end.base_info.lat = 30.25;
        end.base_info.lng = 120.15;
        end.base_info.city_id = 5; // the trip knows its city, so the page opens on the map, not the city list
        end.base_info.city_name = "Hangzhou";
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.productid = 260;
        param.endPoiAddressPair = new PoiSelectPointPair(end);
        param.query = query;
        param.getUserInfoCallback = (com.sdk.poibase.AddressGetUserInfoCallback) java.lang.reflect.Proxy.newProxyInstance(
                com.sdk.poibase.AddressGetUserInfoCallback.class.getClassLoader(), new Class<?>[]{com.sdk.poibase.AddressGetUserInfoCallback.class},
                (o, m, a) -> m.getReturnType() == String.class ? "u1" : null); // the signed-in user, as the scenes pass it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiAddressApi.INSTANCE.selectDestinationConfirm(host, param, 12, entrance);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        org.robolectric.android.controller.ActivityController<SearchConfirmActivity> opened = Robolectric.buildActivity(SearchConfirmActivity.class, open).setup();
        SearchConfirmActivity page = (shown ? opened.visible() : opened).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        return page;
    }

    /** On a phone, by touch: back and Cancel show their image and word, one of each, beside the header; the card's confirm button shows; a touch on Cancel closes the page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void headerAndConfirmWorkByTouch() throws Exception {
        SearchConfirmActivity page = openWithAnswer(true);
        TextView confirm = page.findViewById(R.id.confirm_guide_destination);
        assertTrue(confirm.isShown() && confirm.getHeight() > 0 && confirm.getText().length() > 0);
        ImageView back = page.findViewById(R.id.search_back_button);
        assertNotNull(back.getDrawable());
        TextView cancel = page.findViewById(R.id.search_cancel_button);
        assertEquals("Cancel", cancel.getText().toString());
        touch(cancel);
        assertTrue(page.isFinishing());
    }

    /** On a phone: the header's city label shows the destination's city clear of the city field, and a touch on it opens the city search with its field. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void cityLabelTakesTouch() throws Exception {
        SearchConfirmActivity page = openWithAnswer(true);
        TextView city = page.findViewById(R.id.poi_select_text_select_city);
        View field = page.findViewById(R.id.poi_select_edit_search_city);
        assertTrue(city.isShown() && city.getWidth() > 0 && "Hangzhou".contentEquals(city.getText()));
        android.graphics.Rect label = new android.graphics.Rect(), over = new android.graphics.Rect();
        city.getGlobalVisibleRect(label);
        assertFalse(label + " " + over, field.isShown() && field.getGlobalVisibleRect(over) && android.graphics.Rect.intersects(label, over));
        touch(city);
        View search = page.findViewById(R.id.search_address_list_view);
        assertTrue(search.isShown() && search.findViewById(R.id.poi_select_edit_search_city).isShown()); // the city is typed there now
    }

    /** On a phone, opened from the list's "choose on map" with a query whose places lie in two cities: the header shows one tag
     *  per city, each a radio button with its city's name; a touch on the second tag checks it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void cityTagsShowTheirCityByTouch() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"lang\":\"zh-CN\",\"result\":["
                        + "{\"base_info\":{\"poi_id\":\"p1\",\"displayname\":\"West Lake\",\"lat\":30.2,\"lng\":120.1,\"city_id\":5,\"city_name\":\"Hangzhou\"}},"
                        + "{\"base_info\":{\"poi_id\":\"p2\",\"displayname\":\"South Lake\",\"lat\":30.8,\"lng\":120.7,\"city_id\":6,\"city_name\":\"Jiaxing\"}}],"
                        + "\"trackParameter\":{},\"splitBlockInfos\":[{\"city_block_infos\":[{\"city_id\":5,\"city_name\":\"Hangzhou\",\"poi_index_list\":[\"p1\"]},"
                        + "{\"city_id\":6,\"city_name\":\"Jiaxing\",\"poi_index_list\":[\"p2\"]}]}]}");
            }
        });
        SearchConfirmActivity page = open("sug_bottom_map_choose_t", "Lake", true);
        android.widget.RadioGroup tags = page.findViewById(R.id.search_city_tag_radioGroup);
        com.zenvinia.rider.Wait.until(() -> tags.getChildCount() == 2 && tags.getChildAt(1).isLaidOut());
        android.widget.RadioButton second = (android.widget.RadioButton) tags.getChildAt(1);
        assertEquals("Hangzhou", ((TextView) tags.getChildAt(0)).getText().toString());
        assertTrue(second.isShown() && second.getText().toString().equals("Jiaxing") && !second.isChecked());
        touch(second);
        assertTrue(second.isChecked());
    }

    private static void touch(View v) { // DOWN and UP at the view's centre, sent to its window
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
