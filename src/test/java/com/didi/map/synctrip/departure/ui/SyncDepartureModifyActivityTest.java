package com.didi.map.synctrip.departure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.MapView;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.mapview.model.LocationStatus;
import com.didi.map.synctrip.departure.DidiSyncDepartureEntry;
import com.didi.map.synctrip.departure.model.DepartureAddressResult;
import com.didi.map.synctrip.departure.ui.card.DepartureItemViewHolder;
import com.didi.map.synctrip.departure.ui.card.PoiAddress;
import com.didi.map.synctrip.departure.ui.card.ScrollableLayout;
import com.didi.map.synctrip.departure.ui.card.special.SyncDepartureRecyclerView;
import com.didi.map.synctrip.departure.utils.SyncDepartureCommonUtils;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.sdk.app.privacy.KFOkPrivacy;
import com.didichuxing.apollo.sdk.Apollo;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.google.gson.Gson;
import com.sdk.poibase.model.RpcPoi;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.launch.splash.AppStartTest;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleActivity;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Modify pick-up point job: the page the entry starts for an order opens with its pick-up list card, filled from the POI service's start info. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class SyncDepartureModifyActivityTest {

    @Test
    public void pageOpensWithPickupList() {
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        Activity trip = tripPage.get();
        DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
        SyncTripOrderProperty order = new SyncTripOrderProperty();
        order.orderId = "o-9";
        entry.setSyncTripOrderProperty(order);
        entry.startDepartureModifyActivity(trip, 7);
        ActivityController<SyncDepartureModifyActivity> controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                shadowOf(trip).getNextStartedActivityForResult().intent).setup();
        assertEquals(SyncDepartureRecyclerView.class, controller.get().findViewById(R.id.guide_list).getClass());
        // left open, the pages would stay the app's top activities for later tests
        controller.pause().stop().destroy();
        tripPage.pause().stop().destroy();
        DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
    }

    /** Ticking the quit dialog's "Don't ask again" (stored as display false) keeps the dialog from coming back. */
    @Test
    public void quitDialogDontAskAgainIsKept() {
        SyncDepartureCommonUtils.setDepartureActivityQuitDialog(false);
        try {
            assertFalse(SyncDepartureCommonUtils.isDisplayDepartureActivityQuitDialog());
        } finally {
            SyncDepartureCommonUtils.setDepartureActivityQuitDialog(true);
        }
    }

    /** A touch while the pick-up card settles stops it where it is: it neither jumps back nor reports itself collapsed. */
    @Test
    public void cardTouchedWhileSettlingStaysPut() {
        ScrollableLayout card = new ScrollableLayout(RuntimeEnvironment.getApplication());
        card.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 360, 1000);
        card.setPanelHeight(400);
        card.setPanelState(ScrollableLayout.STATE_COLLAPSED);
        card.scrollTo(0, -300); // where a frame of the settle left it, halfway down
        int midway = card.getScrollY();
        long now = SystemClock.uptimeMillis();
        card.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.computeScroll();
        assertEquals(midway, card.getScrollY());
        assertEquals(ScrollableLayout.STATE_ANCHORED, card.getPanelState());
    }

    /** For an order with a start point the page asks the POI service (kf.poi.url) for the start's info and shows its reply: the card's head and the recommended points, across the phone's width and inside its window; back closes the page by touch. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void pageShowsServerStartInfo() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                return new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s-1\",\"drag_border_info\":{\"center_pos\":{\"base_info\":"
                        + "{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17}},\"radius\":300},\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p0\","
                        + "\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1},\"extend_info\":{\"startBottonCardInfo\":"
                        + "{\"cardTop\":{\"content\":\"Meet at Main Hall\"},\"cardBottom\":{\"content\":\"Walk 50 m\"}}}}],"
                        + "\"rec_start_points\":[{\"base_info\":{\"poi_id\":\"p1\",\"displayname\":\"North Gate\",\"lat\":30.2605,\"lng\":120.1705,\"city_id\":1},"
                        + "\"extend_info\":{\"startConfirmButtonInfo\":{\"content\":\"Meet at North Gate\"},\"descLabel\":{\"content\":\"Gate\",\"contentColor\":\"#333333\",\"backgroundColor\":\"#FFFFFF\",\"borderWidth\":1,\"borderColor\":\"#CCCCCC\"}}}]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            Activity trip = tripPage.get();
            DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-10";
            order.orderStartPoint = new SyncTripOdPoint();
            order.orderStartPoint.pointLatLng = new LatLng(30.26, 120.17);
            order.orderStartPoint.pointPoiName = "Main Hall";
            order.driverName = "Lee";
            order.driverNumber = "1234";
            entry.setSyncTripOrderProperty(order);
            entry.startDepartureModifyActivity(trip, 7);
            controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                    shadowOf(trip).getNextStartedActivityForResult().intent).setup().visible();
            SyncDepartureModifyActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.guide_list);
            Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
            assertTrue(asked.toString(), asked.stream().anyMatch(p -> p.startsWith("/mapapi/startinfo")));
            assertEquals("Walk 50 m", ((TextView) page.findViewById(R.id.tv_bottom_content)).getText().toString());
            assertEquals("Meet at Main Hall", ((TextView) page.findViewById(R.id.dhtv_top_title).findViewById(R.id.tv_title)).getText().toString());
            assertTrue(list.getAdapter().getItemCount() >= 2); // the start and the recommended North Gate, with its label
            // laid out in the window, the map fills the space above the card and the card's head, text and rows are on screen
            shadowOf(Looper.getMainLooper()).idle();
            View map = page.findViewById(R.id.departure_map_view), card = page.findViewById(R.id.sync_departure_bottom_card);
            assertTrue(rect(map).top < rect(card).top && rect(map).bottom >= rect(card).top);
            for (int id : new int[] {R.id.dhtv_top_title, R.id.tv_bottom_content, R.id.guide_list}) {
                int[] at = new int[2];
                page.findViewById(id).getLocationInWindow(at);
                assertTrue(at[1] > 0 && at[1] + page.findViewById(id).getHeight() <= page.getWindow().getDecorView().getHeight());
            }
            int width = page.getWindow().getDecorView().getWidth(), height = page.getWindow().getDecorView().getHeight();
            assertEquals(width, page.findViewById(R.id.departure_bottom_normal_layout).getWidth()); // the card spans the phone
            View row = list.findViewHolderForAdapterPosition(1).itemView; // North Gate with its label
            int[] rowAt = new int[2];
            row.getLocationInWindow(rowAt);
            assertTrue(rowAt[1] < height && row.getHeight() <= 200); // starts on screen, its name on one or two lines (not wrapped into 60 px)
            assertEquals(width, row.getWidth()); // the list spans the card, so the point's name and label have their room
            // the back button, the title and the driver info each have their own room at the top
            Rect[] top = new Rect[3];
            int[] tops = {R.id.sync_departure_back_button, R.id.txt_title, R.id.sync_top_order_info_view};
            for (int i = 0; i < 3; i++) {
                View v = page.findViewById(tops[i]);
                int[] at = new int[2];
                v.getLocationInWindow(at);
                top[i] = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
                assertTrue(top[i].toShortString(), v.isShown() && !top[i].isEmpty());
            }
            assertTrue(top[0].toShortString() + top[1].toShortString() + top[2].toShortString(),
                    !Rect.intersects(top[0], top[1]) && !Rect.intersects(top[0], top[2]) && !Rect.intersects(top[1], top[2]));
            ImageView back = page.findViewById(R.id.sync_departure_back_button);
            assertNotNull(back.getDrawable());
            touch(back);
            assertTrue(page.isFinishing());
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            tripPage.pause().stop().destroy();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** A listed point whose line under its name is marked bold past the line's end still shows that line. */
    @Test
    public void boldMarkPastTheLineStillShowsIt() {
        RpcPoi point = new Gson().fromJson("{\"base_info\":{\"poi_id\":\"p1\",\"displayname\":\"North Gate\"},\"extend_info\":{\"startDescInfo\":"
                + "{\"descBottom\":{\"content\":\"Walk 50 m\",\"contentattribute\":[{\"location\":5,\"length\":20,\"font_type\":1}]}}}}", RpcPoi.class);
        DepartureItemViewHolder row = new DepartureItemViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()));
        row.setItem(new PoiAddress(point, false), "zh-CN");
        TextView line = row.itemView.findViewById(R.id.bottom_desc);
        assertEquals("Walk 50 m", line.getText().toString());
        assertEquals(View.VISIBLE, line.getVisibility());
    }

    /** A touch on a listed, labelled point picks it: Confirm takes its words, the pick-up moves there (the map's camera goes to it), and Confirm with the change dialog's submit hands the touched point back. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void touchedPointIsHandedBack() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                return new MockResponse().setBody("{\"errno\":0,\"drag_border_info\":{\"center_pos\":{\"base_info\":{\"poi_id\":\"p0\",\"lat\":30.26,\"lng\":120.17}},\"radius\":300},\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1},\"extend_info\":{\"startBottonCardInfo\":"
                        + "{\"cardTop\":{\"content\":\"Meet at Main Hall\"},\"cardBottom\":{\"content\":\"Walk 50 m\"}}}}],"
                        + "\"rec_start_points\":[{\"base_info\":{\"poi_id\":\"p2\",\"displayname\":\"Ferry East Gate\",\"lat\":30.2612,\"lng\":120.1712,\"city_id\":1},"
                        + "\"extend_info\":{\"startConfirmButtonInfo\":{\"content\":\"Meet at East Gate\"},\"descLabel\":{\"content\":\"East\",\"contentColor\":\"#333333\",\"backgroundColor\":\"#FFFFFF\",\"borderWidth\":1,\"borderColor\":\"#CCCCCC\"}}}]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            Activity trip = tripPage.get();
            DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-11";
            order.orderStartPoint = new SyncTripOdPoint();
            order.orderStartPoint.pointLatLng = new LatLng(30.26, 120.17);
            order.orderStartPoint.pointPoiName = "Main Hall";
            entry.setSyncTripOrderProperty(order);
            entry.startDepartureModifyActivity(trip, 7);
            controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                    shadowOf(trip).getNextStartedActivityForResult().intent).setup().visible();
            SyncDepartureModifyActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.guide_list);
            Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
            touch(list.findViewHolderForAdapterPosition(1).itemView); // Ferry East Gate: the confirm button takes its words
            assertEquals("Meet at East Gate", ((TextView) page.findViewById(R.id.confirm_guide_destination)).getText().toString());
            MapView map = page.findViewById(R.id.departure_map_view);
            Wait.until(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - 30.2612) < 1e-6);
            assertEquals(120.1712, map.getMap().getCameraPosition().target.longitude, 1e-6);
            touch(page.findViewById(R.id.confirm_guide_destination));
            AlertDialogFragment dialog = (AlertDialogFragment) Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("map-sync-button_click"), d -> d != null);
            ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(((ViewGroup) dialog.getView()).getChildCount() - 1);
            View submit = buttons.getChildAt(buttons.getChildCount() - 1);
            assertEquals(page.getString(R.string.sync_dialog_modify_submit), ((TextView) submit).getText().toString());
            touch(submit);
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            RpcPoi handed = ((DepartureAddressResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtrasyncDepartureAddress")).poi;
            assertEquals("p2", handed.base_info.poi_id);
            assertEquals(30.2612, handed.base_info.lat, 1e-9);
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            tripPage.pause().stop().destroy();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** With two listed, labelled points under the start, the second one's row lies in the list and a touch on it picks it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void secondListedPointTakesATouch() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                return new MockResponse().setBody("{\"errno\":0,\"drag_border_info\":{\"center_pos\":{\"base_info\":{\"poi_id\":\"p0\",\"lat\":30.26,\"lng\":120.17}},\"radius\":300},"
                        + "\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1}}],"
                        + "\"rec_start_points\":[" + point("p2", "Ferry East Gate", 30.2612, "East Gate") + "," + point("p3", "Ferry Bus Bay", 30.2618, "Bus Bay") + "]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-12";
            order.orderStartPoint = new SyncTripOdPoint();
            order.orderStartPoint.pointLatLng = new LatLng(30.26, 120.17);
            entry.setSyncTripOrderProperty(order);
            entry.startDepartureModifyActivity(tripPage.get(), 7);
            controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                    shadowOf(tripPage.get()).getNextStartedActivityForResult().intent).setup().visible();
            SyncDepartureModifyActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.guide_list);
            Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
            shadowOf(Looper.getMainLooper()).idle();
            touch(list.findViewHolderForAdapterPosition(2).itemView); // Ferry Bus Bay
            assertEquals("Meet at Bus Bay", ((TextView) page.findViewById(R.id.confirm_guide_destination)).getText().toString());
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            tripPage.pause().stop().destroy();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** Three listed points, each with its line under the name (the start's walk), fit their rows: a touch on the third moves the departure to it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void thirdPointWithASecondLineTakesATouch() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                return new MockResponse().setBody("{\"errno\":0,\"drag_border_info\":{\"center_pos\":{\"base_info\":{\"poi_id\":\"p0\",\"lat\":30.26,\"lng\":120.17}},\"radius\":300},"
                        + "\"rgeo_result\":[" + walk("{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1},\"extend_info\":{\"isChannelClosable\":false}}") + "],"
                        + "\"rec_start_points\":[" + walk(point("p2", "Ferry East Gate", 30.2612, "East Gate")) + "," + walk(point("p3", "Ferry Bus Bay", 30.2618, "Bus Bay")) + "]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-13";
            order.orderStartPoint = new SyncTripOdPoint();
            order.orderStartPoint.pointLatLng = new LatLng(30.26, 120.17);
            entry.setSyncTripOrderProperty(order);
            entry.startDepartureModifyActivity(tripPage.get(), 7);
            controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                    shadowOf(tripPage.get()).getNextStartedActivityForResult().intent).setup().visible();
            SyncDepartureModifyActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.guide_list);
            Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
            shadowOf(Looper.getMainLooper()).idle();
            touch(list.findViewHolderForAdapterPosition(2).itemView); // Ferry Bus Bay, "Walk 40 m" under it
            MapView map = page.findViewById(R.id.departure_map_view);
            Wait.until(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - 30.2618) < 1e-6);
            assertEquals("Meet at Bus Bay", ((TextView) page.findViewById(R.id.confirm_guide_destination)).getText().toString());
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            tripPage.pause().stop().destroy();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** English rows (lang "en-US", three points, two labelled): the page opens, each name has its label beside it inside the window; a touch on the third point moves the departure there and Confirm hands it back. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void englishRowsShowLabelsAndThirdIsHandedBack() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                return new MockResponse().setBody("{\"errno\":0,\"lang\":\"en-US\",\"drag_border_info\":{\"center_pos\":{\"base_info\":{\"poi_id\":\"p0\",\"lat\":30.26,\"lng\":120.17}},\"radius\":300},"
                        + "\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1}}],"
                        + "\"rec_start_points\":[" + point("p2", "Ferry East Gate", 30.2612, "East Gate") + "," + point("p3", "Ferry Bus Bay", 30.2618, "Bus Bay") + "]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-14";
            order.orderStartPoint = new SyncTripOdPoint();
            order.orderStartPoint.pointLatLng = new LatLng(30.26, 120.17);
            entry.setSyncTripOrderProperty(order);
            entry.startDepartureModifyActivity(tripPage.get(), 7);
            controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                    shadowOf(tripPage.get()).getNextStartedActivityForResult().intent).setup().visible();
            SyncDepartureModifyActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.guide_list);
            Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
            shadowOf(Looper.getMainLooper()).idle();
            int height = page.getWindow().getDecorView().getHeight();
            String[] names = {"Main Hall", "Ferry East Gate", "Ferry Bus Bay"}, labels = {null, "East Gate", "Bus Bay"};
            for (int i = 0; i < 3; i++) {
                View row = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.search_item_layout); // the row less its bottom margin
                TextView name = row.findViewById(R.id.tv_one_line), tag = row.findViewById(R.id.tv_one_tag);
                int[] rowAt = new int[2], nameAt = new int[2], tagAt = new int[2];
                row.getLocationInWindow(rowAt);
                name.getLocationInWindow(nameAt);
                assertEquals(names[i], name.getText().toString());
                assertTrue(name.isShown() && rowAt[1] + row.getHeight() <= height); // the whole row lies in the window
                if (labels[i] == null) continue;
                tag.getLocationInWindow(tagAt);
                assertTrue(tag.isShown() && labels[i].equals(tag.getText().toString()));
                assertTrue(tagAt[0] >= nameAt[0] + name.getWidth() && tagAt[0] + tag.getWidth() <= row.getWidth() // beside the name, in the row
                        && tagAt[1] < nameAt[1] + name.getHeight() && nameAt[1] < tagAt[1] + tag.getHeight());
            }
            touch(list.findViewHolderForAdapterPosition(2).itemView); // Ferry Bus Bay
            MapView map = page.findViewById(R.id.departure_map_view);
            Wait.until(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - 30.2618) < 1e-6);
            touch(page.findViewById(R.id.confirm_guide_destination));
            AlertDialogFragment dialog = (AlertDialogFragment) Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("map-sync-button_click"), d -> d != null);
            ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(((ViewGroup) dialog.getView()).getChildCount() - 1);
            touch(buttons.getChildAt(buttons.getChildCount() - 1)); // submit
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertEquals("p3", ((DepartureAddressResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtrasyncDepartureAddress")).poi.base_info.poi_id);
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            tripPage.pause().stop().destroy();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** With station info (three areas, each with points, one labelled) the station card lies over the pick-up card: a touch on an area row, on Next, on a point row each reach the card, the departure moves to the area's and then the point's place, and Confirm hands the point back. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void stationCardTakesTouchesOverPickupCard() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                String areas = "", doors = "", plain = ",\"descLabel\":\\{[^}]*\\}"; // only Hall 2's bay keeps its label
                for (int i = 1; i <= 3; i++) {
                    String door = point("a" + i, "Hall " + i + " Door", 30.2600 + i / 4000.0, "Door").replace("\"city_id\":1", "\"city_id\":1,\"is_recommend_absorb\":1");
                    String bay = point("b" + i, "Hall " + i + " Bay", 30.2610 + i / 4000.0, "Bay");
                    areas += (i > 1 ? "," : "") + "{\"function_area\":\"Hall " + i + "\",\"fence_info\":{\"fenceId\":\"f" + i + "\"},\"area_rec_points\":["
                            + door.replaceAll(plain, "") + "," + (i == 2 ? bay : bay.replaceAll(plain, "")) + "]}";
                    doors += (i > 1 ? "," : "") + door.replaceAll(plain, "");
                }
                return new MockResponse().setBody("{\"errno\":0,\"drag_border_info\":{\"center_pos\":{\"base_info\":{\"poi_id\":\"p0\",\"lat\":30.26,\"lng\":120.17}},\"radius\":300},"
                        + "\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1}}],"
                        + "\"rec_start_points\":[" + doors + "],\"station_info_v3\":{\"top_title\":\"Where to meet\",\"function_area_list\":[" + areas + "]}}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-15";
            order.orderStartPoint = new SyncTripOdPoint();
            order.orderStartPoint.pointLatLng = new LatLng(30.26, 120.17);
            entry.setSyncTripOrderProperty(order);
            entry.startDepartureModifyActivity(tripPage.get(), 7);
            controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                    shadowOf(tripPage.get()).getNextStartedActivityForResult().intent).setup().visible();
            SyncDepartureModifyActivity page = controller.get();
            ViewGroup box = page.findViewById(R.id.fl_container);
            assertTrue(Wait.until(() -> box.getChildCount() > 0 && box.getChildAt(0).isShown()));
            ViewGroup station = (ViewGroup) box.getChildAt(0), areaPage = (ViewGroup) station.getChildAt(0), pointPage = (ViewGroup) station.getChildAt(1);
            shadowOf(Looper.getMainLooper()).idle();
            Rect reset = rect(page.findViewById(R.id.map_reset_button)); // the map's reset button lies clear of the three-area card
            assertTrue(reset.toShortString() + rect(station), reset.height() > 0 && reset.top > 0 && reset.bottom <= rect(station).top);
            RecyclerView areas = areaPage.findViewById(R.id.guide_list), points = pointPage.findViewById(R.id.guide_list);
            MapView map = page.findViewById(R.id.departure_map_view);
            touch(areas.findViewHolderForAdapterPosition(1).itemView); // Hall 2: the departure goes to its door
            assertTrue(Wait.until(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - 30.2605) < 1e-6));
            touch(areaPage.findViewById(R.id.confirm_guide_destination)); // Next
            assertTrue(Wait.until(pointPage::isShown));
            touch(points.findViewHolderForAdapterPosition(1).itemView); // Hall 2 Bay, labelled
            assertTrue(Wait.until(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - 30.2615) < 1e-6));
            assertTrue(pointPage.isShown()); // the card stays on the points, Confirm in reach
            touch(pointPage.findViewById(R.id.confirm_guide_destination));
            AlertDialogFragment dialog = (AlertDialogFragment) Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("map-sync-button_click"), d -> d != null);
            ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(((ViewGroup) dialog.getView()).getChildCount() - 1);
            touch(buttons.getChildAt(buttons.getChildCount() - 1)); // submit
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertEquals("b2", ((DepartureAddressResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtrasyncDepartureAddress")).poi.base_info.poi_id);
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            tripPage.pause().stop().destroy();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** Station card over the pick-up card: touches right of its title and down its side margin, on both its pages, change nothing (departure, dialog, page). */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void stationCardBlankTakesTouches() throws Exception {
        String start = "{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1}}", gate = point("p2", "East Gate", 30.2612, "East");
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                return new MockResponse().setBody("{\"errno\":0,\"drag_border_info\":{\"center_pos\":" + start + ",\"radius\":300},\"rgeo_result\":[" + start + "],\"rec_start_points\":[" + gate + "],"
                        + "\"station_info_v3\":{\"top_title\":\"Station\",\"function_area_list\":[{\"function_area\":\"Hall A\",\"area_rec_points\":[" + start + "," + gate + "]},{\"function_area\":\"Hall B\",\"area_rec_points\":[" + gate + "]}]}}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-15";
            order.orderStartPoint = new SyncTripOdPoint();
            order.orderStartPoint.pointLatLng = new LatLng(30.26, 120.17);
            entry.setSyncTripOrderProperty(order);
            entry.startDepartureModifyActivity(tripPage.get(), 7);
            controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                    shadowOf(tripPage.get()).getNextStartedActivityForResult().intent).setup().visible();
            SyncDepartureModifyActivity page = controller.get();
            ViewGroup card = Wait.until(() -> (ViewGroup) ((ViewGroup) page.findViewById(R.id.fl_container)).getChildAt(0), c -> c != null && c.isShown());
            MapView map = page.findViewById(R.id.departure_map_view);
            double lat = map.getMap().getCameraPosition().target.latitude;
            for (int i = 0; i < 2; i++) {
                View sub = card.getChildAt(i), title = sub.findViewById(R.id.tv_station_confrim_top_title);
                Rect t = rect(title), s = rect(sub);
                float m = 8 * page.getResources().getDisplayMetrics().density; // half the side margin
                assertTrue(touchAt(card, s.right - m * 3, t.centerY())); // the card takes each (a phone's map under it would pan)
                for (float y = s.top + m; y < s.bottom; y += m) assertTrue(touchAt(card, s.left + m, y));
                assertEquals(lat, map.getMap().getCameraPosition().target.latitude, 1e-9);
                assertTrue(page.getSupportFragmentManager().findFragmentByTag("map-sync-button_click") == null && !page.isFinishing());
                if (i == 0) touch(sub.findViewById(R.id.confirm_guide_destination)); // Next
                assertTrue(Wait.until(card.getChildAt(1)::isShown));
            }
            touch(page.findViewById(R.id.sync_departure_back_button)); // leaves, releasing the card
            assertTrue(page.isFinishing());
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            tripPage.pause().stop().destroy();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** With a one-area station the station card is shorter than the pick-up card: no part of the pick-up card shows beside it; after the map moves to a point the server gives no station info, the pick-up card is back. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void pickupCardStaysHiddenBesideShortStationCard() throws Exception {
        AtomicBoolean station = new AtomicBoolean(true);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                return new MockResponse().setBody("{\"errno\":0,\"drag_border_info\":{\"center_pos\":{\"base_info\":{\"poi_id\":\"p0\",\"lat\":30.26,\"lng\":120.17}},\"radius\":300},"
                        + "\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1}}],\"rec_start_points\":[" + plain("p5", "Hall 1 Door") + "," + plain("p6", "Hall 1 Bay") + "," + plain("p7", "Hall 1 Gate") + "]"
                        + (station.get() ? ",\"station_info_v3\":{\"function_area_list\":[" + area("Hall 1", 1, plain("p5", "Hall 1 Door")) + "]}}" : "}"));
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-16";
            order.orderStartPoint = new SyncTripOdPoint();
            order.orderStartPoint.pointLatLng = new LatLng(30.26, 120.17);
            entry.setSyncTripOrderProperty(order);
            entry.startDepartureModifyActivity(tripPage.get(), 7);
            controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                    shadowOf(tripPage.get()).getNextStartedActivityForResult().intent).setup().visible();
            SyncDepartureModifyActivity page = controller.get();
            ViewGroup box = page.findViewById(R.id.fl_container);
            View pickup = page.findViewById(R.id.sync_departure_bottom_card);
            assertTrue(Wait.until(() -> box.getChildCount() > 0 && box.getChildAt(0).isShown()));
            shadowOf(Looper.getMainLooper()).idle();
            Rect card = rect(box.getChildAt(0));
            assertTrue(rect(pickup).toShortString() + card.toShortString(), !pickup.isShown() || rect(pickup).top >= card.bottom);
            station.set(false);
            ((MapView) page.findViewById(R.id.departure_map_view)).getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.2615, 120.1705))); // the user drags the map a little, inside the circle
            assertTrue(Wait.until(() -> pickup.isShown() && (box.getChildCount() == 0 || !box.getChildAt(0).isShown())));
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            tripPage.pause().stop().destroy();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** Station card (station_info_v3, three areas; the start is the first area's first point): after each touch only the touched row shows selected (pink name), on the area rows and, after Next, on the point rows. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void onlyTouchedStationRowShowsSelected() throws Exception {
        String start = "{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1}}";
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                return new MockResponse().setBody("{\"errno\":0,\"drag_border_info\":{\"center_pos\":" + start + ",\"radius\":300},\"rgeo_result\":[" + start + "],\"rec_start_points\":[],"
                        + "\"station_info_v3\":{\"top_title\":\"Station\",\"function_area_list\":[{\"function_area\":\"Hall A\",\"area_rec_points\":[" + start + "," + point("p2", "East Gate", 30.2612, "East") + "]},"
                        + "{\"function_area\":\"Hall B\",\"area_rec_points\":[" + point("p3", "Bus Bay", 30.2618, "Bus") + "]},{\"function_area\":\"Hall C\",\"area_rec_points\":[" + point("p4", "Taxi Bay", 30.2622, "Taxi") + "]}]}}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-15";
            order.orderStartPoint = new SyncTripOdPoint();
            order.orderStartPoint.pointLatLng = new LatLng(30.26, 120.17);
            entry.setSyncTripOrderProperty(order);
            entry.startDepartureModifyActivity(tripPage.get(), 7);
            controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                    shadowOf(tripPage.get()).getNextStartedActivityForResult().intent).setup().visible();
            SyncDepartureModifyActivity page = controller.get();
            ViewGroup card = (ViewGroup) Wait.until(() -> ((ViewGroup) page.findViewById(R.id.fl_container)).getChildAt(0), c -> c != null && c.isShown());
            View areaPage = card.getChildAt(0), pointPage = card.getChildAt(1);
            RecyclerView areas = areaPage.findViewById(R.id.guide_list), points = pointPage.findViewById(R.id.guide_list);
            Wait.until(() -> selected(areas).equals("100"));
            for (String want : new String[] {"010", "100"}) { // Hall B, then Hall A again
                touch(areas.findViewHolderForAdapterPosition(want.indexOf('1')).itemView);
                Wait.until(() -> selected(areas).equals(want));
                assertEquals(want, selected(areas));
            }
            touch(areaPage.findViewById(R.id.confirm_guide_destination)); // Next: Hall A's points, the start selected
            Wait.until(() -> pointPage.isShown() && selected(points).equals("10"));
            touch(points.findViewHolderForAdapterPosition(1).itemView); // East Gate
            Wait.until(() -> selected(points).equals("01"));
            assertEquals("01", selected(points));
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            tripPage.pause().stop().destroy();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    private static final MockWebServer toggles = new MockWebServer();

    /** Before the application is made: the app's start loads its toggles from kf.apollo.host, whose location white list lets this page locate. */
    @BeforeClass
    public static void serveToggles() throws Exception {
        toggles.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"toggles\":[{\"name\":\"kf_passenger_location_white_list\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"w\",\"params\":{\"activity_white_list\":\"SyncDepartureModifyActivity\"}}}]}");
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
        Apollo.clear(); // the toggles this server gave
    }

    /** A new user who shares the location opens the page from the home, one-area station card: the reset button shows in a 48dp target clear of both cards and by touch brings the departure back to the user's fix; its tips show and close with their group; no scan icon. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi", application = com.zenvinia.sdk.app.DIDIApplication.class) // the app's own start
    public void resetButtonBringsDepartureBackToFix() throws Exception {
        String start = "{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.3,\"lng\":120.17,\"city_id\":1}}";
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                return new MockResponse().setBody("{\"errno\":0,\"drag_border_info\":{\"center_pos\":" + start + ",\"radius\":300},\"rgeo_result\":[" + start + "],\"rec_start_points\":[],"
                        + "\"station_info_v3\":{\"function_area_list\":[" + area("Hall A", 1, start) + "]}}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            MainActivity home = AppStartTest.firstStart(); // agrees, grants the location, a fix comes at (30.25, 120.5)
            Wait.until(() -> Apollo.getToggle("kf_passenger_location_white_list").allow()); // the start's toggle fetch runs on its own thread
            DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(home, new SyncTripCommonInitInfo("p-1"));
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-16";
            order.orderStartPoint = new SyncTripOdPoint();
            order.orderStartPoint.pointLatLng = new LatLng(30.3, 120.17);
            entry.setSyncTripOrderProperty(order);
            entry.startDepartureModifyActivity(home, 7);
            controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().visible();
            SyncDepartureModifyActivity page = controller.get();
            View station = Wait.until(() -> ((ViewGroup) page.findViewById(R.id.fl_container)).getChildAt(0), c -> c != null && c.isShown());
            shadowOf(Looper.getMainLooper()).idle();
            ImageView reset = page.findViewById(R.id.map_reset_button);
            Rect r = rect(reset);
            assertTrue(r.toShortString() + rect(station), reset.isShown() && reset.getDrawable() != null && r.width() >= 96 && r.height() >= 96 && r.top > 0 // 48dp
                    && r.bottom <= rect(station).top && r.bottom <= rect(page.findViewById(R.id.sync_departure_bottom_card)).top);
            assertFalse(page.findViewById(R.id.departure_modify_scan_qr_enter_view).isShown());
            Location fix = new Location(LocationManager.GPS_PROVIDER); // the GPS's next fix at the same place: the page asks for fixes once its map is up, after firstStart's
            fix.setLatitude(30.25);
            fix.setLongitude(120.5);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) home.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            touch(reset);
            MapView map = page.findViewById(R.id.departure_map_view);
            assertTrue(Wait.until(() -> Math.abs(map.getMap().getCameraPosition().target.longitude - 120.5) < 0.01));
            assertEquals(30.25, map.getMap().getCameraPosition().target.latitude, 0.01); // (map coordinates lie a few hundred metres off GPS)
            TextView tips = page.findViewById(R.id.map_reset_button_tips);
            assertFalse(tips.isShown());
            page.getOnLocationStatusChange().invoke(LocationStatus.OPERATION, "Back to where you are");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(rect(tips).toShortString(), tips.isShown() && rect(tips).right <= r.left && !rect(tips).isEmpty());
            touch(tips); // closes them
            assertFalse(tips.isShown());
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            LocationPerformer.getInstance().g = null; // the app-wide fix and consent queue outlive the test
            KFOkPrivacy.getInstance().pendingTasks.clear();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    private static String selected(RecyclerView list) { // per row on screen: 1 when its name shows the selected pink, else 0
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.search_item_name)).getCurrentTextColor() == 0xFFFF38BD ? '1' : '0');
        }
        return s.toString();
    }

    /** Station card (station_info_v3, three areas), in Chinese, then in English (chosen on the app's language page): Next opens the default area's points, each row one touch target holding icon, name and label side by side in its 56dp slot inside the window; the labelled point touched on its name is handed back by Confirm. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void stationCardRowsFitAndLabelledPointIsHandedBack() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                return new MockResponse().setBody("{\"errno\":0,\"drag_border_info\":{\"center_pos\":{\"base_info\":{\"poi_id\":\"p0\",\"lat\":30.26,\"lng\":120.17}},\"radius\":300},"
                        + "\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1}}],"
                        + "\"rec_start_points\":[],\"station_info_v3\":{\"function_area_list\":[" + area("Terminal 1", 0, plain("p5", "Rail Link")) + "," + area("Terminal 2", 1, plain("p3", "Bus Bay") + ","
                        + point("p2", "Ferry East Gate", 30.2612, "East Gate") + "," + plain("p4", "Taxi Rank")) + "," + area("Parking", 0, plain("p6", "Lot P1")) + "]}}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            for (boolean en : new boolean[] {false, true}) {
                if (en) { // English chosen by touch on the app's language page
                    System.setProperty("kf.common.host", server.url("/").toString());
                    ActivityController<MultiLocaleActivity> languages = Robolectric.buildActivity(MultiLocaleActivity.class).setup().visible();
                    touch(((ViewGroup) ((ViewGroup) languages.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list takes the tap once its pressed look is shown
                    languages.pause().stop().destroy();
                }
                DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
                SyncTripOrderProperty order = new SyncTripOrderProperty();
                order.orderId = "o-15";
                order.orderStartPoint = new SyncTripOdPoint();
                order.orderStartPoint.pointLatLng = new LatLng(30.26, 120.17);
                entry.setSyncTripOrderProperty(order);
                entry.startDepartureModifyActivity(tripPage.get(), 7);
                controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                        shadowOf(tripPage.get()).getNextStartedActivityForResult().intent).setup().visible();
                SyncDepartureModifyActivity page = controller.get();
                ViewGroup card = Wait.until(() -> (ViewGroup) ((ViewGroup) page.findViewById(R.id.fl_container)).getChildAt(0), c -> c != null && c.isShown());
                touch(card.getChildAt(0).findViewById(R.id.confirm_guide_destination)); // Next
                RecyclerView list = card.getChildAt(1).findViewById(R.id.guide_list);
                assertTrue(Wait.until(() -> list.isShown() && list.getChildCount() == 3));
                shadowOf(Looper.getMainLooper()).idle();
                int slot = Math.round(56 * page.getResources().getDisplayMetrics().density), height = page.getWindow().getDecorView().getHeight(), top = rect(list).top;
                for (int i = 0; i < 3; i++) {
                    View row = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.search_item_layout);
                    TextView name = row.findViewById(en ? R.id.tv_one_line : R.id.search_item_name), label = row.findViewById(en ? R.id.tv_one_tag : R.id.search_item_label);
                    Rect r = rect(row), icon = rect(row.findViewById(R.id.departure_station_card_item_icon_view)), n = rect(name), l = rect(label);
                    assertTrue(i + r.toShortString() + n, name.isShown() && r.height() * 7 >= slot * 6 && r.top >= top + i * slot && r.bottom <= top + (i + 1) * slot
                            && r.bottom <= height && r.contains(icon) && r.contains(n) && icon.right <= n.left);
                    assertEquals(i == 1, label.isShown()); // only Ferry East Gate is labelled
                    if (i == 1) assertTrue(n + l.toShortString(), "East Gate".equals(label.getText().toString()) && r.contains(l) && l.left >= n.right && l.top < n.bottom && n.top < l.bottom);
                }
                touch(list.findViewHolderForAdapterPosition(1).itemView.findViewById(en ? R.id.tv_one_line : R.id.search_item_name)); // Ferry East Gate's name
                touch(card.getChildAt(1).findViewById(R.id.confirm_guide_destination)); // Confirm
                AlertDialogFragment dialog = (AlertDialogFragment) Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("map-sync-button_click"), d -> d != null);
                ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(((ViewGroup) dialog.getView()).getChildCount() - 1);
                touch(buttons.getChildAt(buttons.getChildCount() - 1)); // submit
                assertEquals("p2", ((DepartureAddressResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtrasyncDepartureAddress")).poi.base_info.poi_id);
                controller.pause().stop().destroy();
                controller = null;
            }
        } finally {
            MultiLocaleStore.getInstance().localeCode = "zh-CN";
            System.clearProperty("kf.common.host");
            if (controller != null) controller.pause().stop().destroy();
            tripPage.pause().stop().destroy();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** Station card, Chinese rows: a point whose name is too long for its row is cut with its ellipsis and its label shows whole beside it, both inside the row. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured and ellipsized as on a phone
    public void longStationNameLeavesItsLabelWhole() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mapapi/startinfo")) return new MockResponse().setBody("{\"errno\":0}");
                return new MockResponse().setBody("{\"errno\":0,\"drag_border_info\":{\"center_pos\":{\"base_info\":{\"poi_id\":\"p0\",\"lat\":30.26,\"lng\":120.17}},\"radius\":300},"
                        + "\"rgeo_result\":[{\"base_info\":{\"poi_id\":\"p0\",\"displayname\":\"Main Hall\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1}}],\"rec_start_points\":[],"
                        + "\"station_info_v3\":{\"function_area_list\":[" + area("Terminal 2", 1, point("p2", "Ferry Terminal East Gate beside the Long Distance Coach Station", 30.2612, "East Gate")) + "]}}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SyncDepartureModifyActivity> controller = null;
        try {
            DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-15";
            order.orderStartPoint = new SyncTripOdPoint();
            order.orderStartPoint.pointLatLng = new LatLng(30.26, 120.17);
            entry.setSyncTripOrderProperty(order);
            entry.startDepartureModifyActivity(tripPage.get(), 7);
            controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                    shadowOf(tripPage.get()).getNextStartedActivityForResult().intent).setup().visible();
            SyncDepartureModifyActivity page = controller.get();
            ViewGroup card = Wait.until(() -> (ViewGroup) ((ViewGroup) page.findViewById(R.id.fl_container)).getChildAt(0), c -> c != null && c.isShown());
            touch(card.getChildAt(0).findViewById(R.id.confirm_guide_destination)); // Next
            RecyclerView list = card.getChildAt(1).findViewById(R.id.guide_list);
            assertTrue(Wait.until(() -> list.isShown() && list.getChildCount() == 1));
            shadowOf(Looper.getMainLooper()).idle(); // the row's name is fitted once laid out
            View row = list.getChildAt(0).findViewById(R.id.search_item_layout);
            TextView name = row.findViewById(R.id.search_item_name), label = row.findViewById(R.id.search_item_label);
            Rect r = rect(row), n = rect(name), l = rect(label);
            assertTrue(n + l.toShortString(), name.getLayout().getEllipsisCount(0) > 0 && "East Gate".equals(label.getText().toString())
                    && l.width() >= label.getPaint().measureText("East Gate") + label.getPaddingLeft() + label.getPaddingRight() && l.left >= n.right && r.contains(n) && r.contains(l));
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            tripPage.pause().stop().destroy();
            DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    private static String area(String name, int isDefault, String points) {
        return "{\"function_area\":\"" + name + "\",\"is_default_selected\":" + isDefault + ",\"area_rec_points\":[" + points + "]}";
    }

    private static String plain(String id, String name) { // an unlabelled point
        return "{\"base_info\":{\"poi_id\":\"" + id + "\",\"displayname\":\"" + name + "\",\"lat\":30.262,\"lng\":120.1712,\"city_id\":1}}";
    }

    private static Rect rect(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static String walk(String point) { // the point with its second line under the name
        return point.replace("\"extend_info\":{", "\"extend_info\":{\"startDescInfo\":{\"descBottom\":{\"content\":\"Walk 40 m\"}},");
    }

    private static String point(String id, String name, double lat, String meet) {
        return "{\"base_info\":{\"poi_id\":\"" + id + "\",\"displayname\":\"" + name + "\",\"lat\":" + lat + ",\"lng\":120.1712,\"city_id\":1},"
                + "\"extend_info\":{\"startConfirmButtonInfo\":{\"content\":\"Meet at " + meet + "\"},\"descLabel\":{\"content\":\"" + meet
                + "\",\"contentColor\":\"#333333\",\"backgroundColor\":\"#FFFFFF\",\"borderWidth\":1,\"borderColor\":\"#CCCCCC\"}}}";
    }

    private static boolean touchAt(View v, float x, float y) { // DOWN and UP at a point of v's window; true when a view took the DOWN
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        boolean taken = v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    private static void touch(View v) { // DOWN and UP at the view's centre, sent to its window
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touchAt(v, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }
}
