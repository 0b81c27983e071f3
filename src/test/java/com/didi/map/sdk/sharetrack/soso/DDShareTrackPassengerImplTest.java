package com.didi.map.sdk.sharetrack.soso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.map.sdk.sharetrack.external.ISyncTripPassenger;
import com.didi.map.synctrip.sdk.DidiSyncTripManager;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.squareup.wire.Wire;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** V1 sync trip job: on the DiDi map, DiFactory gives the trip (TravelController) the DiDi passenger tracker; the trip's order route request reaches the route server (kf.link.url) and the reply's driver position reaches the tracker. (Route server on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DDShareTrackPassengerImplTest {

    @Test
    public void tripSendsOrderRouteRequestAndTakesDriverPosition() throws Exception {
        final byte[] reply = new MapPassengeOrderRouteRes.Builder().ret(0).routeId(7L).eta(5).distance(1200).direction(90)
                .driverPoint(new DoublePoint.Builder().lat(39.91f).lng(116.41f).build())
                .routePoints(new DiffGeoPoints.Builder().base(new DoublePoint.Builder().lat(3991000f).lng(11641000f).build())
                        .dlats(Arrays.asList(100)).dlngs(Arrays.asList(100)).build()).build().toByteArray();
        final List<byte[]> requests = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/navi/v1/passenger/orderroute/")) {
                    return new MockResponse().setResponseCode(404);
                }
                requests.add(request.getBody().readByteArray());
                return new MockResponse().setBody(new Buffer().write(reply));
            }
        });
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        System.setProperty("kf.link.url", "http://localhost:" + server.getPort());
        int logLevel = NavigationConfiguration.logLevel; // the tracker sets the navigation's configuration
        boolean debugMode = NavigationConfiguration.debugMode;
        DidiSyncTripManager trip = null;
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            MapView mapView = new MapView(page);
            mapView.init(MapVendor.DIDI);
            trip = new DidiSyncTripManager(page, mapView.getMap(), new SyncTripCommonInitInfo("13800000000"));
            Object controller = ReflectionHelpers.getField(trip, "travelController"); // the V1 trip (TravelController)
            ISyncTripPassenger passenger = ReflectionHelpers.getField(controller, "passengerSdk");
            assertTrue(passenger instanceof DDShareTrackPassengerImpl);

            SyncTripOrderProperty order = new SyncTripOrderProperty();
            order.orderId = "o-1";
            order.bizType = 260;
            order.orderStage = 3;
            order.token = "tk";
            order.driverId = 42L;
            order.orderStartPosition = new LatLng(39.9, 116.4);
            order.orderGetOnPosition = new LatLng(39.9, 116.4);
            order.orderDestPosition = new LatLng(39.95, 116.45);
            trip.updateOrderProperty(order);
            trip.setTravelEnabled(true); // the in-trip page shows the trip: the route loop starts

            Wait.until(() -> passenger.getCurrentDriverPosition() != null); // replies are handed to the main thread
            assertTrue("no order route request", !requests.isEmpty());
            PassengerOrderRouteReq req = new Wire().parseFrom(requests.get(0), PassengerOrderRouteReq.class);
            assertEquals("o-1", req.orderId);
            assertEquals(3, req.orderStage.intValue());
            assertEquals(42L, req.driverId.longValue());
            assertEquals("tk", req.token);
            assertEquals(39.95f, req.orderEndPoint.lat, 1e-4f);
            LatLng driver = passenger.getCurrentDriverPosition();
            assertNotNull("the reply's driver position never reached the tracker", driver);
            assertEquals(39.91, driver.latitude, 1e-4);
            assertEquals(116.41, driver.longitude, 1e-4);
            assertEquals(5, passenger.getLeftEta());
            assertEquals(7L, passenger.getCurrentRouteId());
            LatLng routeEnd = ReflectionHelpers.getField(controller, "routeEndPoint"); // the trip's route listener took the route
            assertEquals(39.91001, routeEnd.latitude, 1e-6);
            assertEquals(116.41001, routeEnd.longitude, 1e-6);
        } finally {
            if (trip != null) {
                trip.setTravelEnabled(false);
            }
            NavigationConfiguration.logLevel = logLevel;
            NavigationConfiguration.debugMode = debugMode;
            System.clearProperty("kf.link.url");
            server.shutdown();
        }
    }
}
