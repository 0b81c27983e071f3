package com.didi.sdk.psgroutechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteRes;
import com.didi.map.sdk.proto.passenger.Route;
import com.didi.sdk.psgroutechooser.bean.ChooseRouteInfo;
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;
import com.didi.sdk.psgroutechooser.bean.OutRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.ChooseRouteInfoCallback;
import com.didi.sdk.psgroutechooser.callbacks.OrderRealTimeInfoGetter;
import com.didi.sdk.psgroutechooser.ui.RouteChooserActivity;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Route chooser job: as the driver card does, the entry asks the multi-route server whether to show the entrance (success, then a server error with its toast) and opens the route page with the order's stage. (Route server on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteChooserEntryTest {

    private final LinkedBlockingQueue<EntranceShowInfo> shown = new LinkedBlockingQueue<>();

    private static MockResponse reply(PassengerMultiRouteRes res) {
        return new MockResponse().setBody(new Buffer().write(res.toByteArray()));
    }

    @Test
    public void entranceInfoFromServerAndPageOpens() throws Exception {
        MockWebServer server = new MockWebServer();
        Route route = new Route.Builder().routeId(11L).eta(600).routePoints(new DiffGeoPoints.Builder()
                .base(new DoublePoint.Builder().lat(3990000f).lng(11640000f).build())
                .dlats(Arrays.asList(100)).dlngs(Arrays.asList(100)).build()).build();
        server.enqueue(reply(new PassengerMultiRouteRes.Builder().ret(0).orderId("7001").routeNum(2L)
                .routes(Arrays.asList(route)).build()));
        server.enqueue(reply(new PassengerMultiRouteRes.Builder().ret(30048).orderId("7001").toast("carpool joined").build()));
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        System.setProperty("kf.link.url", "http://localhost:" + server.getPort()); // the route service
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            com.didi.sdk.util.DefaultPreferences.init(activity.getApplication()); // the request interceptors read the device id
            ChooseRouteParams params = new ChooseRouteParams.Builder().orderId("7001").driverId("5801").bizType(430)
                    .orderGetOnPosition(new LatLng(39.9, 116.4)).orderDestPosition(new LatLng(39.95, 116.45)).build();
            RouteChooserEntry entry = new RouteChooserEntry(activity, params, new ChooseRouteInfoCallback() {
                public void setRealTimeInfoGetter(OrderRealTimeInfoGetter getter) { }
                public void onGetRoutesEstimatedPrice(ArrayList<OutRouteInfo> list) { }
                public void onEntranceShowInfoChanged(EntranceShowInfo info) { shown.add(info); }
                public void onEstimatedPriceInfoClicked(long id) { }
                public void onRouteChosen(ChooseRouteInfo info) { }
            });

            entry.getEntranceShowInfoAsync(OrderStageInfo.Stage.WAIT_FOR_PICK, null);
            EntranceShowInfo ok = shown.poll(10, TimeUnit.SECONDS);
            assertNotNull("no answer from the route server", ok);
            assertEquals(0, ok.errorCode);
            assertEquals(OrderStageInfo.Stage.WAIT_FOR_PICK, ok.stage);
            assertEquals(2, RouteChooserEntry.routeNum);
            assertEquals("/navi/v1/passenger/multiroute/list/", server.takeRequest(10, TimeUnit.SECONDS).getPath());

            entry.getEntranceShowInfoAsync(OrderStageInfo.Stage.ON_TRIP, null);
            EntranceShowInfo refused = shown.poll(10, TimeUnit.SECONDS);
            assertNotNull(refused);
            assertEquals(30048, refused.errorCode);
            assertEquals(OrderStageInfo.Stage.ON_TRIP, refused.stage);
            assertEquals("carpool joined", refused.errorMsg);

            entry.showChooseRoutePage(new OrderStageInfo(4), null);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(RouteChooserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("7001", ((ChooseRouteParams) page.getSerializableExtra("key_name_choose_route_params")).getOrderId());
            assertEquals(4, ((OrderStageInfo) page.getSerializableExtra("key_name_choose_route_order_stage_info")).currentOrderStage);
            assertTrue(page.getSerializableExtra("key_name_choose_route_callback") instanceof RouteChooserEntry.InnerChooseRouteInfoCbImpl);
            entry.release();
        } finally {
            System.clearProperty("kf.link.url");
            server.shutdown();
        }
    }

    /** Params that carry the car's icon: the page's intent is parcelled, as startActivity hands it to the system, and keeps the order. */
    @Test
    public void pageIntentWithCarIconParcels() {
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseRouteParams params = new ChooseRouteParams.Builder().orderId("7001").driverId("5801").bizType(430)
                .carMarkerBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build();
        new RouteChooserEntry(activity, params, null).showChooseRoutePage(new OrderStageInfo(4), params);
        Bundle extras = shadowOf(activity).getNextStartedActivity().getExtras();
        Parcel parcel = Parcel.obtain();
        extras.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle sent = Bundle.CREATOR.createFromParcel(parcel);
        sent.setClassLoader(getClass().getClassLoader());
        assertEquals("7001", ((ChooseRouteParams) sent.getSerializable("key_name_choose_route_params")).getOrderId());
        parcel.recycle();
    }

    @After
    public void clearShared() {
        RouteChooserEntry.mChooseRouteParams = null;
        RouteChooserEntry.mCurrentOrderStageInfo = null;
        RouteChooserEntry.mInnerCallback = null;
        RouteChooserEntry.mInnerPushProvider = null;
        RouteChooserEntry.routeInfoCallback = null;
        RouteChooserEntry.isOpenRouteChooserActivity = false;
        RouteChooserEntry.routeNum = 0;
    }
}
