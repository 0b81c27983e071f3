package com.didi.common.navigation.adapter.didiadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.PassengerOrderRouteReqParam;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.squareup.wire.Wire;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import order_route_api_proto.RouteReq;
import order_route_api_proto.RouteRes;

/**
 * Passenger route search on the DiDi map (as the confirm page's CarRoute fills it): the adapter the factory makes runs it
 * through the engine's navigation wrapper on the route server (kf.navi.host), and the server's route comes back as a NaviRoute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DiDiNavigationTest {

    @Test
    public void passengerRouteComesFromTheRouteServer() throws Exception {
        MockWebServer server = new MockWebServer();
        RouteRes res = new RouteRes.Builder().ret(0).routeId(77L).eta(300).distance(1500).geo(Arrays.asList(
                new DoublePoint(30.1f, 120.2f), new DoublePoint(30.2f, 120.3f), new DoublePoint(30.3f, 120.4f))).build();
        server.enqueue(new MockResponse().setBody(new Buffer().write(res.toByteArray())));
        server.start();
        System.setProperty("kf.navi.host", server.url("/").toString().replaceAll("/$", ""));
        try {
            Application app = RuntimeEnvironment.getApplication();
            IMapDelegate engine = (IMapDelegate) Proxy.newProxyInstance(IMapDelegate.class.getClassLoader(),
                    new Class<?>[]{IMapDelegate.class}, (p, m, a) -> m.getName().equals("getMapVendor") ? MapVendor.DIDI
                            : m.getName().equals("getContext") ? app : m.getReturnType() == boolean.class ? false : null);
            DidiNavigation navigation = new DidiNavigation(app, new Map(engine, null));
            DidiNavigation.RouteSearchOptions options = new DidiNavigation.RouteSearchOptions(new LatLng(30.1, 120.2), new LatLng(30.3, 120.4));
            options.orderId = "poi-a";
            options.departure = "Home";
            options.token = "poi-b";
            options.businessType = "Mall";
            options.appVersion = "tk-9";
            options.sceneId = "13800000000";
            options.channel = "42";
            options.pooling = true;
            options.passengerOrderParam = new PassengerOrderRouteReqParam();
            options.passengerOrderParam.setOrderType(260);
            ArrayList<ArrayList<NaviRoute>> results = new ArrayList<>();
            assertTrue(navigation.searchRoute(options, new ISearchRouteCallback() {
                @Override
                public void onSearchResult(ArrayList<NaviRoute> routeList, String rspCtx) {
                    results.add(routeList);
                }
            }));

            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/navi/v1/passenger/didiroute/", request.getPath());
            RouteReq sent = new Wire().parseFrom(request.getBody().readByteArray(), RouteReq.class);
            assertEquals("Home", sent.startPoint.name);
            assertEquals("poi-a", sent.startPoint.UID);
            assertEquals("Mall", sent.destPoint.name);
            assertEquals("tk-9", sent.token);
            assertEquals(42L, (long) sent.passengerId);
            assertEquals(260, (int) sent.bizType);
            Wait.until(() -> !results.isEmpty());
            assertEquals(1, results.size());
            assertNotNull(results.get(0));
            NaviRoute route = results.get(0).get(0);
            assertEquals(3, route.getPoints().size());
            assertEquals(120.4, route.getPoints().get(2).longitude, 1e-4);
            assertEquals(1500, route.getDistance());
        } finally {
            System.clearProperty("kf.navi.host");
            server.shutdown();
        }
    }
}
