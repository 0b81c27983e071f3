package com.didi.map.synctrip.sdk.routedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.synctrip.sdk.DidiSyncTripManager;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** ETA/EDA and route-data polling job: as the on-trip scene does, a V2 sync trip polls the order route (RouteDataLoopEngine) and moves the route end to the polled route's last point; the host's local broadcasts start and stop the eta/eda refresh of RefreshEdaProcessor. (Route server on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteDataPollingTest {

    private final AtomicInteger routeRequests = new AtomicInteger();
    private final List<LatLng> endPoints = new CopyOnWriteArrayList<>();

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        Wait.until(() -> done.getAsBoolean()); // replies are handed to the main thread
    }

    private static void control(Activity page, int code) {
        Intent intent = new Intent("intent_sync_trip_control_refresh_eta_eda");
        intent.putExtra("sync_trip_refresh_control_code_name", code);
        LocalBroadcastManager.getInstance(page.getApplicationContext()).sendBroadcast(intent);
    }

    @Test
    public void tripPollsRouteAndBroadcastsDriveRefresh() throws Exception {
        MapPassengeOrderRouteResV2 res = new MapPassengeOrderRouteResV2.Builder().ret(0).orderId("o-1").curRouteId(9L).isSupportMultipleRoute(false)
                .RouteDetailList(Arrays.asList(new RouteDetail.Builder().routeId(9L).eta(7).distance(3200)
                        .routePoints(new DiffGeoPoints.Builder().base(new DoublePoint.Builder().lat(3990000f).lng(11640000f).build())
                                .dlats(Arrays.asList(100)).dlngs(Arrays.asList(100)).build()).build())).build();
        final byte[] body = res.toByteArray();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/navi/v1/passenger/multirouteora/")) {
                    routeRequests.incrementAndGet();
                    return new MockResponse().setBody(new Buffer().write(body));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        System.setProperty("kf.link.url", "http://localhost:" + server.getPort());
        DidiSyncTripManager trip = null;
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            com.didi.sdk.util.DefaultPreferences.init(page.getApplication()); // the request interceptors read the device id
            MapView mapView = new MapView(page);
            mapView.init(MapVendor.DIDI);
            Map map = mapView.getMap();
            trip = new DidiSyncTripManager(page, map, new SyncTripCommonInitInfo("13800000000"));
            trip.setUseSyncV2(true, 260);
            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-1";
            order.bizType = 260;
            order.orderStage = 4;
            order.orderStartPosition = new LatLng(39.9, 116.4);
            order.orderGetOnPosition = new LatLng(39.9, 116.4);
            order.orderDestPosition = new LatLng(39.95, 116.45);
            trip.setSyncTripOrderProperty(order);
            trip.setRouteEndPointListener(endPoints::add);
            trip.startSyncTrip();

            waitFor(() -> !endPoints.isEmpty());
            assertFalse("the polled route never arrived", endPoints.isEmpty());
            assertEquals(39.90001, endPoints.get(0).latitude, 1e-6); // the route's last point, from its point deltas
            assertEquals(116.40001, endPoints.get(0).longitude, 1e-6);

            trip.onPause(); // the page goes to the back: the route loop pauses
            int before = routeRequests.get();
            control(page, 1); // the host starts the eta/eda refresh
            waitFor(() -> routeRequests.get() > before);
            assertTrue(routeRequests.get() > before);
            control(page, 4);
        } finally {
            if (trip != null) {
                trip.stopSyncTrip();
            }
            System.clearProperty("kf.link.url");
            server.shutdown();
        }
    }
}
