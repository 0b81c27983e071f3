package com.didi.sdk.psgroutechooser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.PassengerCollectRouteReq;
import com.didi.map.sdk.proto.passenger.PassengerCollectRouteRes;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteRes;
import com.didi.map.sdk.proto.passenger.PreferEnum;
import com.didi.map.sdk.proto.passenger.Route;
import com.didi.map.sdk.proto.passenger.RoutePreferPrompt;
import com.didi.map.sdk.proto.passenger.UserRouteControlRes;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.RouteChooserEntry;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;
import com.didi.sdk.psgroutechooser.widget.MTabContainerView2;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceEntranceView;
import com.didichuxing.apollo.sdk.Apollo;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.squareup.wire.Wire;
import com.zenvinia.rider.Wait;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Route chooser page job: opened by the entry's intent, it builds its map and shows the routes of the route server (kf.link.url, MockWebServer) as tabs; a tab's collect icon and the preference entrance ask the same server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteChooserActivityTest {

    private static Route route(long id, String label) {
        return new Route.Builder().routeId(id).eta(600).routeLabel(label).routePoints(new DiffGeoPoints.Builder()
                .base(new DoublePoint.Builder().lat(3990000f).lng(11640000f).build())
                .dlats(Arrays.asList(100)).dlngs(Arrays.asList(100)).build()).build();
    }

    /** On a phone, by touch: one main page shows; the tabs keep a tab's height, so the collect icon and the preference entrance above them take touches; back and select show their image and word. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void pageShowsServerRoutes() throws Exception {
        MockWebServer server = new MockWebServer();
        PassengerMultiRouteRes res = new PassengerMultiRouteRes.Builder().ret(0).orderId("7001").routeNum(2L)
                .routes(Arrays.asList(route(11L, "推荐路线"), route(12L, "时间短")))
                .routePreferPrompt(new RoutePreferPrompt.Builder().promptText("偏好").updateEntryText("修改").build()).build();
        List<String> asked = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                return request.getPath().contains("multiroute/list") ? new MockResponse().setBody(new Buffer().write(res.toByteArray()))
                        : new MockResponse();
            }
        });
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        System.setProperty("kf.link.url", "http://localhost:" + server.getPort());
        try {
            ActivityController<RouteChooserActivity> page = openPage();
            View shown = page.get().findViewById(R.id.main_page2);
            MTabContainerView2 tabs = shown.findViewById(R.id.mtcv_tab_container);
            assertEquals("/navi/v1/passenger/multiroute/list/", server.takeRequest(10, TimeUnit.SECONDS).getPath());
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); return tabs.getChildCount() != 0; });
            assertEquals(2, tabs.getChildCount());
            assertEquals(11L, tabs.getSelectedRoute().routeId);
            assertEquals("选择行程路线", ((TextView) shown.findViewById(R.id.tv_page_title)).getText().toString());

            assertFalse(page.get().findViewById(R.id.main_page1).isShown());
            assertTrue(tabs.getChildAt(0).getHeight() < 400); // 200dp: a tab, not the window
            assertNotNull(((ImageView) shown.findViewById(R.id.im_page_back_btn)).getDrawable());
            assertTrue(((TextView) shown.findViewById(R.id.btn_select_route)).getText().length() > 0);
            // the first tab's collect icon and the preference entrance ask the same route server
            touch(tabs.getChildAt(0).findViewById(R.id.route_item_collect_status));
            touch(shown.findViewById(R.id.tv_preference_sub_title));
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); return asked.contains("/navi/v1/passenger/collect/") && asked.contains("/navi/v1/user/info/"); });
            assertTrue(asked.toString(), asked.contains("/navi/v1/passenger/collect/") && asked.contains("/navi/v1/user/info/"));
            page.pause().stop().destroy();
        } finally {
            System.clearProperty("kf.link.url");
            server.shutdown();
        }
    }

    /** On a phone, by touch: the preference entrance opens the dialog with the route server's preferences (kf.link.url); each row is chosen by touch and Confirm hands the choice to the page's listener. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void preferenceRowsChosenByTouch() throws Exception {
        MockWebServer server = new MockWebServer();
        PassengerMultiRouteRes res = new PassengerMultiRouteRes.Builder().ret(0).orderId("7001").routeNum(1L).routes(Arrays.asList(route(11L, "推荐路线")))
                .routePreferPrompt(new RoutePreferPrompt.Builder().promptText("偏好").updateEntryText("修改").build()).build();
        UserRouteControlRes prefers = new UserRouteControlRes.Builder().ret(0)
                .prefers(Arrays.asList(PreferEnum.PreferDefault, PreferEnum.PreferAvoidJam, PreferEnum.PreferNoToll)).build();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(request.getPath().contains("multiroute/list") ? res.toByteArray()
                        : request.getPath().contains("user/info") ? prefers.toByteArray() : new byte[0]));
            }
        });
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build());
        }
        System.setProperty("kf.link.url", "http://localhost:" + server.getPort());
        try {
            ActivityController<RouteChooserActivity> page = openPage();
            View shown = page.get().findViewById(R.id.main_page2);
            TextView entrance = shown.findViewById(R.id.tv_preference_sub_title);
            Wait.until(() -> "修改".contentEquals(entrance.getText()));
            List<Integer> chosen = new CopyOnWriteArrayList<>();
            ((RoutePreferenceEntranceView) shown.findViewById(R.id.preference_entrance_v)).setPreferenceSelectListener((id, title) -> chosen.add(id));
            touch(entrance);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ViewGroup rows = dialog.findViewById(R.id.preference_container);
            Wait.until(() -> rows.getChildCount() == 3 && rows.isShown());
            for (int i = 1; i < 3; i++) {
                touch(rows.getChildAt(i));
                assertTrue("row " + i, rows.getChildAt(i).isSelected() && !rows.getChildAt(i - 1).isSelected());
            }
            touch(dialog.findViewById(R.id.tv_confirm));
            assertEquals("[4]", chosen.toString()); // PreferNoToll
            assertFalse(dialog.isShowing());
            page.pause().stop().destroy();
        } finally {
            System.clearProperty("kf.link.url");
            server.shutdown();
        }
    }

    /** On a phone, by touch: the collect icon of a route not yet collected asks the route server to collect it (operation 2) and lights up once the server agrees. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void collectIconCollectsRoute() throws Exception {
        MockWebServer server = new MockWebServer();
        PassengerMultiRouteRes res = new PassengerMultiRouteRes.Builder().ret(0).orderId("7001").routeNum(2L)
                .routes(Arrays.asList(route(11L, "推荐路线"), route(12L, "时间短"))).build();
        List<PassengerCollectRouteReq> asked = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("passenger/collect")) {
                    try {
                        asked.add(new Wire().parseFrom(request.getBody().readByteArray(), PassengerCollectRouteReq.class));
                    } catch (java.io.IOException e) {
                        return new MockResponse().setResponseCode(400);
                    }
                    return new MockResponse().setBody(new Buffer().write(new PassengerCollectRouteRes.Builder().ret(0).build().toByteArray()));
                }
                return new MockResponse().setBody(new Buffer().write(request.getPath().contains("multiroute/list") ? res.toByteArray() : new byte[0]));
            }
        });
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build());
        }
        System.setProperty("kf.link.url", "http://localhost:" + server.getPort());
        try {
            ActivityController<RouteChooserActivity> page = openPage();
            MTabContainerView2 tabs = page.get().findViewById(R.id.main_page2).findViewById(R.id.mtcv_tab_container);
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); return tabs.getChildCount() != 0; });
            View icon = tabs.getChildAt(0).findViewById(R.id.route_item_collect_status);
            assertFalse(icon.isActivated());
            touch(icon);
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); return icon.isActivated(); });
            assertEquals(1, asked.size());
            assertEquals(Integer.valueOf(2), asked.get(0).operationType);
            assertEquals(Long.valueOf(11L), asked.get(0).routeId);
            assertTrue(icon.isActivated());
            page.pause().stop().destroy();
        } finally {
            System.clearProperty("kf.link.url");
            server.shutdown();
        }
    }

    /** On a phone, by touch: with the link API's switch on, the select request fails at the route server; the select button takes touches again. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void failedSelectEnablesPageAgain() throws Exception {
        MockWebServer server = new MockWebServer();
        PassengerMultiRouteRes res = new PassengerMultiRouteRes.Builder().ret(0).orderId("7001").routeNum(2L)
                .routes(Arrays.asList(route(11L, "推荐路线"), route(12L, "时间短"))).build();
        List<String> asked = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                return request.getPath().contains("multiroute/list") ? new MockResponse().setBody(new Buffer().write(res.toByteArray()))
                        : new MockResponse().setResponseCode(500);
            }
        });
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build());
        }
        System.setProperty("kf.link.url", "http://localhost:" + server.getPort());
        try {
            ActivityController<RouteChooserActivity> page = openPage();
            View shown = page.get().findViewById(R.id.main_page2);
            MTabContainerView2 tabs = shown.findViewById(R.id.mtcv_tab_container);
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); return tabs.getChildCount() != 0; });
            // the switch Apollo cached from its last fetch sends the select over the link API
            page.get().getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                    "{\"toggles\":[{\"name\":\"bubble_preference_setting_network_control\",\"allow\":1}]}").commit();
            Apollo.initialize(page.get());
            View select = shown.findViewById(R.id.btn_select_route);
            touch(select);
            Wait.until(() -> asked.contains("/navi/v1/passenger/multiroute/select/"));
            shadowOf(Looper.getMainLooper()).idle();
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); return select.isEnabled(); });
            assertTrue(select.isEnabled());
            page.pause().stop().destroy();
        } finally {
            Apollo.clear();
            System.clearProperty("kf.link.url");
            server.shutdown();
        }
    }

    private static ActivityController<RouteChooserActivity> openPage() { // as the entry opens the page for an order
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.util.DefaultPreferences.init(host.getApplication());
        ChooseRouteParams params = new ChooseRouteParams.Builder().orderId("7001").driverId("5801").bizType(430)
                .orderGetOnPosition(new LatLng(39.9, 116.4)).orderDestPosition(new LatLng(39.95, 116.45)).build();
        new RouteChooserEntry(host, params, null).showChooseRoutePage(new OrderStageInfo(4), params);
        return Robolectric.buildActivity(RouteChooserActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible();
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

    @After
    public void clearShared() {
        RouteChooserEntry.mChooseRouteParams = null;
        RouteChooserEntry.mCurrentOrderStageInfo = null;
        RouteChooserEntry.mInnerCallback = null;
        RouteChooserEntry.mInnerPushProvider = null;
        RouteChooserEntry.isOpenRouteChooserActivity = false;
        RouteChooserActivity.mCurrentState = new RouteChooserActivity.WaitForPickStage();
    }
}
