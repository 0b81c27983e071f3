package com.didi.map.hawaii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.proto.driver.DiffGeoPoints;
import com.didi.map.sdk.proto.driver.DriverOrderRouteRes;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.travel.DriverProperty;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnNavigationPlanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Same-route proxy job: the request carries driver, order, from/to points and source 2; a one-route reply is decoded from base plus cumulative deltas into the planner, with the destination node at its index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DidiSameRouteProxyTest {

    @Test
    public void requestBuiltAndRouteDecoded() throws Exception {
        // The navigation host's global info (biz type, ticket, version).
        NavigationGlobal.setGlobalInfo(new NavigationGlobal.GlobalInfo("260", "tk", 91));
        DidiSameRouteProxy proxy = new DidiSameRouteProxy(RuntimeEnvironment.getApplication());
        NavigationGpsDescriptor gps = new NavigationGpsDescriptor();
        gps.latitude = 39.9;
        gps.longitude = 116.4;
        DriverProperty driver = new DriverProperty();
        driver.driverId = 77;
        driver.orderId = "o-1";
        driver.orderStage = 3;
        OnNavigationDataDownloaderJson downloader = proxy.requestRoute(gps, new LatLng(39.95, 116.45), null, driver);
        assertSame(downloader, proxy.requestRoute(gps, new LatLng(39.96, 116.46), null, driver));

        DriverRouteParamReq req = downloader.getParamReq();
        assertEquals(2, req.source);
        assertEquals(260, req.bizType);
        assertEquals("tk", req.ticket);
        assertEquals("91", req.clientVersion);
        assertEquals("77", req.driverId);
        assertEquals("o-1", req.orderId);
        assertEquals(3, req.orderStage);
        assertEquals(39.9, req.startLocation.latitude, 1e-9);
        assertEquals(39.96, req.endLocation.latitude, 1e-9);

        DiffGeoPoints geo = new DiffGeoPoints.Builder()
                .base(new DoublePoint.Builder().lat(3990000f).lng(11640000f).build())
                .dlats(Arrays.asList(250, -100)).dlngs(Arrays.asList(100, 0)).build();
        downloader.onDataDownloaded(new DriverOrderRouteRes.Builder()
                .routeGeos(Arrays.asList(geo)).curDstRouteGeoIndex(2).build().toByteArray());
        OnNavigationPlanner planner = proxy.getPlanner();
        List<LatLng> points = planner.getRoutePoints();
        assertEquals(3, points.size());
        assertEquals(39.9, points.get(0).latitude, 1e-6);
        assertEquals(39.900025, points.get(1).latitude, 1e-6);
        assertEquals(116.40001, points.get(1).longitude, 1e-6);
        assertEquals(39.900015, points.get(2).latitude, 1e-6);
        assertSame(points.get(2), planner.getWayPoints().get(0).point);

        // Two routes: not a same-route answer, the planner stays.
        downloader.onDataDownloaded(new DriverOrderRouteRes.Builder()
                .routeGeos(Arrays.asList(geo, geo)).curDstRouteGeoIndex(0).build().toByteArray());
        assertSame(planner, proxy.getPlanner());
        proxy.clearPlanner();
        assertNull(proxy.getPlanner());
    }

    /** Before the navigation host has set its global info the request still goes out, with biz type 0, no ticket and version 0. */
    @Test
    public void requestWithoutGlobalInfo() {
        NavigationGlobal.setGlobalInfo(null);
        DidiSameRouteProxy proxy = new DidiSameRouteProxy(RuntimeEnvironment.getApplication());
        DriverRouteParamReq req = proxy.requestRoute(new NavigationGpsDescriptor(), new LatLng(39.95, 116.45), null, null).getParamReq();
        assertEquals(0, req.bizType);
        assertEquals("", req.ticket);
        assertEquals("0", req.clientVersion);
        assertEquals("", req.driverId);
        assertEquals(2, req.source);
    }

    @After
    public void clearGlobalInfo() {
        NavigationGlobal.setGlobalInfo(null);
    }
}
