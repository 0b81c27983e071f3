package com.didi.map.synctrip.sdk.walknavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.SyncTripType;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Walk line to pick-up point job: as DidiSyncTripManager builds it, entering the wait-for-pickup stage draws the walk line from the last fix to the boarding point (its points reach the trip's walk info), and the on-trip stage takes it away. (Map engine in-memory stand-in, POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalkNavigationControllerTest {

    @Before
    @After
    public void noFix() {
        DIDILocationManagerImpl.latestLocation = null;
        System.clearProperty("kf.poi.url");
    }

    @Test
    public void waitStageDrawsLineOnTripRemovesIt() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"cityId\":1}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.util.DefaultPreferences.init(page.getApplication()); // the request interceptors read the device id
        MapView mapView = new MapView(page);
        mapView.setMapVendor(MapVendor.DIDI);
        Map map = mapView.getMap();
        DIDILocation fix = new DIDILocation();
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        DIDILocationManagerImpl.updateLatestLocation(fix, "gps"); // the location SDK's last fix

        WalkNavigationController walk = new WalkNavigationController(page, map, SyncTripType.NORMAL_SYNC_TRIP,
                new SyncTripCommonInitInfo("13800000000"));
        SyncTripOrderProperty order = new SyncTripOrderProperty();
        order.orderId = "o-1";
        order.bizType = 260;
        order.orderStage = 3;
        order.orderStartPosition = new LatLng(39.9, 116.4);
        order.orderGetOnPosition = new LatLng(39.902, 116.4);
        walk.updateOrderProperty(order, true);

        List<LatLng> points = walk.getWalkInfoProvider().getRoutePoints();
        points = Wait.until(() -> walk.getWalkInfoProvider().getRoutePoints(), p -> !p.isEmpty()); // the POI reply is handed to the main thread
        assertEquals(2, points.size());
        assertEquals(39.9, points.get(0).latitude, 1e-6);
        assertEquals(39.902, points.get(1).latitude, 1e-6);
        assertEquals(1, map.getElementGroup("walkline_point_to_point").size());

        SyncTripOrderProperty onTrip = new SyncTripOrderProperty();
        onTrip.orderId = "o-1";
        onTrip.orderStage = 4;
        walk.updateOrderProperty(onTrip, true);
        List<?> left = map.getElementGroup("walkline_point_to_point");
        assertTrue(left == null || left.isEmpty());
        walk.destroy();
        server.shutdown();
    }
}
