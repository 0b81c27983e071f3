package com.sdk.address.address.confirm.departure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Pickup confirm screen job: opened by DidiAddressApi.selectDepartureConfirm as the home scenes open it, DepartureConfirmActivity builds its header and address list, and the header's cancel button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DepartureConfirmActivityTest {

    @Before
    @After
    public void resetClickGuard() {
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L);
    }

    @Test
    public void opensAndCancels() {
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.productid = 260;
        DidiAddressApi.INSTANCE.selectDepartureConfirm(host, param, 11, true);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        DepartureConfirmActivity page = Robolectric.buildActivity(DepartureConfirmActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("DepartureConfirmFragment") != null);

        page.findViewById(R.id.departure_cancel_button).performClick();
        assertTrue(page.isFinishing());
    }

    /** On a phone, by touch: the bottom card shows one card below the header with the confirm word; the header's back shows its image, Cancel its word, and a touch on Cancel closes the page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void headerAndCardWorkByTouch() {
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication());
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.productid = 260;
        DidiAddressApi.INSTANCE.selectDepartureConfirm(host, param, 11, true);
        DepartureConfirmActivity page = Robolectric.buildActivity(DepartureConfirmActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        View header = page.headerView;
        View normal = page.bottomCardView.findViewById(R.id.departure_bottom_normal_layout);
        View special = page.bottomCardView.findViewById(R.id.departure_bottom_special_layout);
        assertFalse(normal.isShown() && special.isShown()); // one card at a time
        int[] h = new int[2], c = new int[2];
        header.getLocationInWindow(h);
        normal.getLocationInWindow(c);
        assertTrue(c[1] >= h[1] + header.getHeight()); // the card stays below the header
        assertEquals(page.getString(R.string.poi_one_address_departure_confirm_bottom_button),
                ((TextView) normal.findViewById(R.id.confirm_guide_destination)).getText().toString());
        assertNotNull(((ImageView) header.findViewById(R.id.departure_back_button)).getDrawable());
        TextView cancel = header.findViewById(R.id.departure_cancel_button);
        assertEquals("Cancel", cancel.getText().toString());
        touch(cancel);
        assertTrue(page.isFinishing());
    }

    private static Intent handedBack;

    /** With a start point the page asks the POI service for it: the map fills the page, the card shows the head and the recommended point; a touch on that point and on confirm hands it back. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void cardPicksRecommendedPointByTouch() throws Exception {
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication());
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new okhttp3.mockwebserver.MockResponse().setBody("{\"errno\":0,\"search_id\":\"s-1\",\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p0\","
                        + "\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1},\"extend_info\":{\"startBottonCardInfo\":"
                        + "{\"cardTop\":{\"content\":\"Meet at Main Hall\"},\"cardBottom\":{\"content\":\"Walk 50 m\"}}}}],"
                        + "\"rec_start_points\":[{\"base_info\":{\"poi_id\":\"p1\",\"displayname\":\"North Gate\",\"lat\":30.2605,\"lng\":120.1705,\"city_id\":1},"
                        + "\"extend_info\":{\"descLabel\":{\"content\":\"Gate\",\"contentColor\":\"#333333\",\"backgroundColor\":\"#FFFFFF\"}}},"
                        + "{\"base_info\":{\"poi_id\":\"p2\",\"displayname\":\"South Gate\",\"lat\":30.2595,\"lng\":120.1695,\"city_id\":1}}]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
            param.productid = 260;
            com.sdk.poibase.model.RpcPoi start = new com.sdk.poibase.model.RpcPoi();
            start.base_info = new com.sdk.poibase.model.RpcPoiBaseInfo();
            start.base_info.displayname = "Main Hall";
            start.base_info.lat = 30.26;
            start.base_info.lng = 120.17;
            param.startPoiAddressPair = new com.sdk.poibase.PoiSelectPointPair(start);
            param.addressResultCallback = (com.sdk.poibase.AddressResultCallback & java.io.Serializable) (code, result, data) -> handedBack = data; // as the home scenes take the point
            DidiAddressApi.INSTANCE.selectDepartureConfirm(host, param, 11, true);
            DepartureConfirmActivity page = Robolectric.buildActivity(DepartureConfirmActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
            androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.guide_list);
            Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && list.isShown());
            View map = page.findViewById(R.id.map_view);
            assertTrue(map.getWidth() > 0 && map.getHeight() > 0);
            assertEquals("Walk 50 m", ((TextView) page.findViewById(R.id.tv_search_item_bottom_content)).getText().toString());
            touch(list.getChildAt(1));
            touch(page.findViewById(R.id.departure_bottom_normal_layout).findViewById(R.id.confirm_guide_destination));
            assertEquals("South Gate", ((com.sdk.poibase.model.RpcPoi) handedBack.getSerializableExtra("poi_departure_confirm_map_select_address")).base_info.displayname);
        } finally {
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** With the station card on and station_info_v3 in the reply, the card lies at the page's foot below the header; a touch on an area row, Next, a point row and Confirm hands that point back. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi", application = com.zenvinia.sdk.app.DIDIApplication.class, // the app's own start
            shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class}, instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
    public void stationCardAtFootPicksPointByTouch() throws Exception {
        String areas = area("Arrivals", "a", 30.2601) + "," + area("Departures", "d", 30.2602) + "," + area("Parking", "k", 30.2603);
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("{\"errno\":0,\"search_id\":\"s-1\",\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p0\","
                + "\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1}}],\"station_info_v3\":{\"top_title\":\"East Station\",\"function_area_list\":[" + areas + "]}}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
            param.productid = 260;
            param.isUseStationCardInConfirmPage = true;
            com.sdk.poibase.model.RpcPoi start = new com.sdk.poibase.model.RpcPoi();
            start.base_info = new com.sdk.poibase.model.RpcPoiBaseInfo();
            start.base_info.lat = 30.26;
            start.base_info.lng = 120.17;
            param.startPoiAddressPair = new com.sdk.poibase.PoiSelectPointPair(start);
            param.addressResultCallback = (com.sdk.poibase.AddressResultCallback & java.io.Serializable) (code, result, data) -> handedBack = data;
            DidiAddressApi.INSTANCE.selectDepartureConfirm(host, param, 11, true);
            DepartureConfirmActivity page = Robolectric.buildActivity(DepartureConfirmActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
            android.view.ViewGroup card = com.didi.map.element.card.MapFlowCardManger.getInstance().getStationCardParentView(page);
            androidx.recyclerview.widget.RecyclerView list = card.getChildAt(0).findViewById(R.id.guide_list);
            Wait.until(() -> list.getChildCount() == 3 && card.isShown());
            int[] h = new int[2], c = new int[2];
            page.headerView.getLocationInWindow(h);
            card.getLocationInWindow(c);
            assertTrue(c[1] >= h[1] + page.headerView.getHeight()); // clear of the header
            assertEquals(card.getRootView().getHeight(), c[1] + card.getHeight()); // at the page's foot
            View location = page.findViewById(R.id.btn_location);
            location.getLocationInWindow(h);
            assertTrue(location.isShown() && location.getHeight() > 0 && h[1] + location.getHeight() <= c[1]); // the location button above it
            touch(list.getChildAt(1));
            touch(card.getChildAt(0).findViewById(R.id.confirm_guide_destination)); // Next
            androidx.recyclerview.widget.RecyclerView points = card.getChildAt(1).findViewById(R.id.guide_list);
            Wait.until(() -> points.isShown() && points.getChildCount() == 2);
            touch(points.getChildAt(1));
            touch(card.getChildAt(1).findViewById(R.id.confirm_guide_destination)); // Confirm
            assertEquals("Departures 2", ((com.sdk.poibase.model.RpcPoi) handedBack.getSerializableExtra("poi_departure_confirm_map_select_address")).base_info.displayname);
        } finally {
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** A new user who shares the location opens the page from the home: the location button (48dp) shows at the right above the bottom
     *  card; a drag of the map shows the drag tip beside it, which a touch closes; a touch on the button takes the departure back to the fix. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi", application = com.zenvinia.sdk.app.DIDIApplication.class,
            shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class}, instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
    public void locationButtonTakesDepartureBackToFixByTouch() throws Exception {
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) { // the fix is near (30.25, 120.5)
                String lat = request.getRequestUrl().queryParameter("select_lat"), name = lat.startsWith("30.24") ? "Here" : "Elsewhere";
                return new okhttp3.mockwebserver.MockResponse().setBody("{\"errno\":0,\"search_id\":\"s" + lat + "\",\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p" + lat + "\",\"displayname\":\"" + name
                        + "\",\"lat\":" + lat + ",\"lng\":" + request.getRequestUrl().queryParameter("select_lng") + ",\"city_id\":1},\"extend_info\":{\"startBottonCardInfo\":{\"cardTop\":{\"content\":\"" + name + "\"}}}}]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        org.robolectric.android.controller.ActivityController<DepartureConfirmActivity> opened = null;
        try {
            FragmentActivity home = com.zenvinia.sdk.app.launch.splash.AppStartTest.firstStart(); // agrees, grants the location, a fix comes
            PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
            param.productid = 260;
            com.sdk.poibase.model.RpcPoi start = new com.sdk.poibase.model.RpcPoi();
            start.base_info = new com.sdk.poibase.model.RpcPoiBaseInfo();
            start.base_info.lat = 30.26;
            start.base_info.lng = 120.49;
            param.startPoiAddressPair = new com.sdk.poibase.PoiSelectPointPair(start);
            DidiAddressApi.INSTANCE.selectDepartureConfirm(home, param, 11, true);
            opened = Robolectric.buildActivity(DepartureConfirmActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup();
            DepartureConfirmActivity page = opened.get();
            TextView place = page.findViewById(R.id.tv_search_item_top_content);
            View button = page.findViewById(R.id.btn_location), tip = page.findViewById(R.id.btn_location_tips), card = page.findViewById(R.id.departure_bottom_normal_layout);
            Wait.until(() -> "Elsewhere".equals(place.getText().toString()) && card.isShown());
            int[] b = new int[2], c = new int[2], t = new int[2];
            button.getLocationInWindow(b);
            card.getLocationInWindow(c);
            assertTrue(button.isShown() && button.getWidth() >= 96 && button.getHeight() >= 96); // 48dp
            assertTrue(b[1] + button.getHeight() <= c[1] && b[0] + button.getWidth() <= button.getRootView().getWidth()); // above the card, on the page
            assertFalse(tip.isShown());

            page.departurePin.gestureListener.onScroll(0f, 300f); // a drag as the map engine reports it (its stand-in here has no gestures)
            page.map.moveCamera(com.didi.common.map.model.CameraUpdateFactory.newLatLng(new com.didi.common.map.model.LatLng(30.27, 120.49)));
            Wait.until(tip::isShown);
            tip.getLocationInWindow(t);
            assertTrue(tip.isShown() && t[0] + tip.getWidth() <= b[0] && t[0] >= 0); // beside the button
            touch(tip);
            assertFalse(tip.isShown());

            touch(button);
            Wait.until(() -> "Here".equals(place.getText().toString()));
            assertEquals("Here", place.getText().toString()); // the departure is back at the user's fix
            assertTrue(((DepartureLocationButton) button).isNormalState() && button.getWidth() >= 96); // 48dp still, now that the style's width is set in code
        } finally {
            if (opened != null) opened.pause().stop().destroy(); // the page leaves the app-wide departure store, as a closed page does
            com.zenvinia.sdk.map.LocationPerformer.getInstance().g = null; // the app-wide fix and consent queue outlive the test
            com.didi.sdk.app.privacy.KFOkPrivacy.getInstance().pendingTasks.clear();
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** With a point of real photos and a pickup_guide_pic_card of two, the gallery takes the page's foot, while its photos load too (a photo's height, below the header and the location button): a swipe to the other photo moves the departure to its point, a touch on the shown photo opens its guide page, and Confirm hands that point back. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi", application = com.zenvinia.sdk.app.DIDIApplication.class,
            shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class}, instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
    public void galleryPicksPhotoPointByTouch() throws Exception {
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/kf_sfc_map_end_icon.png"));
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1); // the photos' replies, held back while they load
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) throws InterruptedException {
                if (request.getPath().endsWith(".png")) { held.await(); return new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(png)); }
                String p1 = photoPoi("p1", "North Gate", 30.26), p2 = photoPoi("p2", "South Gate", 30.2595); // the point asked for comes first
                return new okhttp3.mockwebserver.MockResponse().setBody("{\"errno\":0,\"search_id\":\"s-1\",\"rgeo_result\":[" + (request.getPath().contains("select_lat=30.2595") ? p2 : p1)
                        + "],\"rec_start_points\":[" + p1 + "," + p2 + "],\"pickup_guide_pic_card\":{\"pics\":[{\"poi_id\":\"p1\",\"uri\":\"" + server.url("/1.png")
                        + "\"},{\"poi_id\":\"p2\",\"uri\":\"" + server.url("/2.png") + "\"}]}}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
            param.productid = 260;
            com.sdk.poibase.model.RpcPoi start = new com.sdk.poibase.model.RpcPoi();
            start.base_info = new com.sdk.poibase.model.RpcPoiBaseInfo();
            start.base_info.lat = 30.26;
            start.base_info.lng = 120.17;
            param.startPoiAddressPair = new com.sdk.poibase.PoiSelectPointPair(start);
            param.addressResultCallback = (com.sdk.poibase.AddressResultCallback & java.io.Serializable) (code, result, data) -> handedBack = data;
            DidiAddressApi.INSTANCE.selectDepartureConfirm(host, param, 11, true);
            DepartureConfirmActivity page = Robolectric.buildActivity(DepartureConfirmActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
            View gallery = com.didi.map.element.card.MapFlowCardManger.getInstance().getDepartureLiveGalleryView(page);
            androidx.recyclerview.widget.RecyclerView photos = gallery.findViewById(R.id.departure_live_gallery_recyclerview);
            Wait.until(() -> gallery.isShown() && photos.getChildCount() > 0 && photos.getChildAt(0).findViewById(R.id.departure_live_gallery_loading_skv).isShown());
            View box = page.findViewById(R.id.fl_container), location = page.findViewById(R.id.btn_location);
            int[] h = new int[2], b = new int[2], l = new int[2];
            page.headerView.getLocationInWindow(h);
            box.getLocationInWindow(b);
            location.getLocationInWindow(l);
            assertTrue(b[1] + box.getHeight() == box.getRootView().getHeight() && box.getHeight() < box.getRootView().getHeight() / 2); // at the foot, a photo's height
            assertTrue(page.headerView.isShown() && h[1] + page.headerView.getHeight() <= l[1] && l[1] + location.getHeight() <= b[1]); // header, then the location button, above it
            held.countDown();
            Wait.until(() -> photos.getChildAt(0).findViewById(R.id.departure_live_gallery_item_image).getWidth() > 0);
            int[] at = new int[2]; // a swipe leftwards over the shown photo
            photos.getLocationInWindow(at);
            float x = at[0] + photos.getWidth() * 0.9f, y = at[1] + photos.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            for (int i = 0; i <= 8; i++) {
                photos.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x - i * photos.getWidth() * 0.1f, y, 0));
            }
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); return "p2".equals(page.departureAddress.getAddress().base_info.poi_id); });
            assertEquals("p2", page.departureAddress.getAddress().base_info.poi_id); // the departure moved to the photo's point
            View again = com.didi.map.element.card.MapFlowCardManger.getInstance().getDepartureLiveGalleryView(page); // the gallery comes again on the new point
            androidx.recyclerview.widget.RecyclerView shown = again.findViewById(R.id.departure_live_gallery_recyclerview);
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); View p = shown.getLayoutManager().findViewByPosition(1);
                return again.isShown() && p != null && p.getLeft() == 0 && p.findViewById(R.id.departure_live_gallery_item_image).getWidth() > 0; });
            touch(shown.getLayoutManager().findViewByPosition(1).findViewById(R.id.departure_live_gallery_item_image)); // the shown photo
            assertEquals("https://guide.example/p2", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
            touch(again.findViewById(R.id.departure_live_gallery_confirm_button));
            assertEquals("South Gate", ((com.sdk.poibase.model.RpcPoi) handedBack.getSerializableExtra("poi_departure_confirm_map_select_address")).base_info.displayname);
        } finally {
            held.countDown();
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    private static String photoPoi(String id, String name, double lat) { // a point with real photos and a guide page
        return "{\"isRealPicType\":true,\"base_info\":{\"poi_id\":\"" + id + "\",\"displayname\":\"" + name + "\",\"lat\":" + lat + ",\"lng\":120.17,\"city_id\":1},"
                + "\"extend_info\":{\"pickupGuideInfo\":{\"type\":2,\"jumpUrl\":\"https://guide.example/" + id + "\"}}}";
    }

    /** The recommended card (departure_rec_card) over the bottom card: touches down its blank right side hand nothing back, card and page stay. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi", application = com.zenvinia.sdk.app.DIDIApplication.class,
            shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class}, instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
    public void recommendedCardBlankTakesTouches() throws Exception {
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("{\"errno\":0,\"search_id\":\"s-1\",\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1}}],"
                + "\"departure_rec_card\":{\"is_show_departure_card\":1,\"title\":{\"content\":\"Pick up here?\"},\"cancel_button\":{\"content\":\"No\"}}}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        try {
            handedBack = null;
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
            param.productid = 260;
            com.sdk.poibase.model.RpcPoi start = new com.sdk.poibase.model.RpcPoi();
            start.base_info = new com.sdk.poibase.model.RpcPoiBaseInfo();
            start.base_info.lat = 30.26;
            start.base_info.lng = 120.17;
            param.startPoiAddressPair = new com.sdk.poibase.PoiSelectPointPair(start);
            param.addressResultCallback = (com.sdk.poibase.AddressResultCallback & java.io.Serializable) (code, result, data) -> handedBack = data;
            DidiAddressApi.INSTANCE.selectDepartureConfirm(host, param, 11, true);
            DepartureConfirmActivity page = Robolectric.buildActivity(DepartureConfirmActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
            View card = com.didi.map.element.card.MapFlowCardManger.getInstance().getDepartureRecCardView(page);
            assertTrue(Wait.until(card::isShown));
            int[] at = new int[2];
            card.getLocationInWindow(at);
            for (int y = 1; y < card.getHeight(); y += 8) touchAt(card, at[0] + card.getWidth() * 3 / 4, at[1] + y);
            assertTrue(handedBack == null && card.isShown() && !page.isFinishing());
        } finally {
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** Drags, each answered by a reply with or without departure_rec_card (or with photos): the card shows only while the latest reply
     *  carries it, with that reply's words, also after the gallery and after the card's own Confirm; a no-card reply hides it and the
     *  bottom card's Confirm hands the point back. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi", application = com.zenvinia.sdk.app.DIDIApplication.class,
            shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class}, instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
    public void recommendedCardFollowsEachReply() throws Exception {
        String[] next = {"Card A"}; // what the server's replies carry: a card's title ("Card ..."), "photos", or neither
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                String n = next[0], lat = request.getRequestUrl().queryParameter("select_lat");
                String poi = "{\"isRealPicType\":true,\"base_info\":{\"poi_id\":\"p" + lat + "\",\"displayname\":\"" + n + "\",\"lat\":" + lat + ",\"lng\":120.17,\"city_id\":1}}";
                return new okhttp3.mockwebserver.MockResponse().setBody("{\"errno\":0,\"search_id\":\"s" + lat + "\",\"rgeo_result\":[" + poi + "],\"rec_start_points\":[" + poi + "]"
                        + (n.startsWith("Card") ? ",\"departure_rec_card\":{\"is_show_departure_card\":1,\"title\":{\"content\":\"" + n + "\"}}"
                        : n.equals("photos") ? ",\"pickup_guide_pic_card\":{\"pics\":[{\"poi_id\":\"p" + lat + "\",\"uri\":\"" + server.url("/1.png") + "\"}]}" : "") + "}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        try {
            handedBack = null;
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
            param.productid = 260;
            com.sdk.poibase.model.RpcPoi start = new com.sdk.poibase.model.RpcPoi();
            start.base_info = new com.sdk.poibase.model.RpcPoiBaseInfo();
            start.base_info.lat = 30.26;
            start.base_info.lng = 120.17;
            param.startPoiAddressPair = new com.sdk.poibase.PoiSelectPointPair(start);
            param.addressResultCallback = (com.sdk.poibase.AddressResultCallback & java.io.Serializable) (code, result, data) -> handedBack = data;
            DidiAddressApi.INSTANCE.selectDepartureConfirm(host, param, 11, true);
            DepartureConfirmActivity page = Robolectric.buildActivity(DepartureConfirmActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
            com.didi.map.element.card.MapFlowCardManger cards = com.didi.map.element.card.MapFlowCardManger.getInstance();
            assertTrue(Wait.until(() -> cards.departureRecCardView != null && cards.departureRecCardView.isShown() && "Card A".equals(cards.departureRecCardView.getTopTitle())));
            dragTo(page, next, "photos", 30.27);
            assertTrue(Wait.until(() -> cards.departureLiveGalleryView != null && cards.departureLiveGalleryView.isShown()));
            dragTo(page, next, "Card B", 30.28);
            assertTrue(Wait.until(() -> cards.departureRecCardView.isShown() && "Card B".equals(cards.departureRecCardView.getTopTitle())));
            touch(cards.departureRecCardView.findViewById(R.id.departure_rec_card_confirm_button)); // the card's own Confirm closes it
            dragTo(page, next, "Stop 1", 30.29);
            dragTo(page, next, "Card C", 30.30);
            assertTrue(Wait.until(() -> cards.departureRecCardView.isShown() && "Card C".equals(cards.departureRecCardView.getTopTitle())));
            dragTo(page, next, "Stop 2", 30.31);
            touch(page.findViewById(R.id.departure_bottom_normal_layout).findViewById(R.id.confirm_guide_destination));
            assertEquals("Stop 2", ((com.sdk.poibase.model.RpcPoi) handedBack.getSerializableExtra("poi_departure_confirm_map_select_address")).base_info.displayname);
        } finally {
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    private static void dragTo(DepartureConfirmActivity page, String[] next, String reply, double lat) { // a drag of the map as the engine reports it; waits for the reply
        next[0] = reply;
        page.departurePin.gestureListener.onScroll(0f, 300f);
        page.map.moveCamera(com.didi.common.map.model.CameraUpdateFactory.newLatLng(new com.didi.common.map.model.LatLng(lat, 120.17)));
        assertTrue(Wait.until(() -> page.departureAddress != null && reply.equals(page.departureAddress.getAddress().base_info.displayname)));
    }

    private static String area(String name, String id, double lat) { // a fenced area of two points, the first one the pin is drawn to
        return "{\"function_area\":\"" + name + "\",\"fence_info\":{\"fenceId\":\"" + id + "\"},\"area_rec_points\":["
                + "{\"base_info\":{\"is_recommend_absorb\":1,\"poi_id\":\"" + id + "1\",\"displayname\":\"" + name + " 1\",\"lat\":" + lat + ",\"lng\":120.17,\"city_id\":1}},"
                + "{\"base_info\":{\"poi_id\":\"" + id + "2\",\"displayname\":\"" + name + " 2\",\"lat\":" + (lat + 0.00005) + ",\"lng\":120.17,\"city_id\":1}}]}";
    }

    private static void touchAt(View v, float x, float y) { // DOWN and UP at a point of v's window
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L); // a user's second since the last tap
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v) { // DOWN and UP at the view's centre, sent to its window
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touchAt(v, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }
}

