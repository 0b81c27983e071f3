package com.didi.sdk.map.walknavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Walking route line job: as WalkRoute starts it, the entrance asks the POI service about the pickup point, then draws the default dotted straight line to it with its distance; a pickup point of a special type gets no line (code 2). (Map engine in-memory stand-in, POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalkNaviEntranceTest {

    private final List<String> heard = new ArrayList<>();

    private void awaitHeard(int n) throws InterruptedException {
        Wait.until(() -> heard.size() >= n); // the reply is handed to the main thread
        assertEquals(n, heard.size());
    }

    @Test
    public void dottedLineDrawnUnlessSpecialPickup() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"cityId\":1}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"cityId\":1,\"aboardInfo\":{\"type\":\"1\"}}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.util.DefaultPreferences.init(page.getApplication()); // the request interceptors read the device id
        MapView mapView = new MapView(page);
        mapView.setMapVendor(MapVendor.DIDI);
        WalkParams params = new WalkParams();
        params.context = page;
        params.map = mapView.getMap();
        params.orderId = "o-1";
        params.productId = 260;
        params.reverseParam = new ReverseParam();
        params.reverseParam.reverseLat = 39.9;
        params.reverseParam.reverseLng = 116.4;
        WalkNaviEntrance walk = new WalkNaviEntrance(params);
        walk.setDrawWalkLineCallback(new DrawWalkLineCallback() {
            @Override
            public void onRouteDrawn(NaviRoute route, int distance, WalkNaviLineType type) {
                heard.add(type + " " + distance);
            }

            @Override
            public void onError(int reason) {
                heard.add("error " + reason);
            }
        });
        LatLng from = new LatLng(39.9, 116.4);
        LatLng pickup = new LatLng(39.902, 116.4); // about 222 m north

        walk.drawWalkLine(new DidiNavigation.RouteSearchOptions(from, pickup));
        awaitHeard(1);
        assertEquals("TYPE_NATIVE_DOTTED_STRAIGHT_LINE 222", heard.get(0));
        assertEquals(1, walk.getLineElements().size());
        String asked = server.takeRequest().getPath();
        assertTrue(asked, asked.startsWith("/poiservice/reversegeotop") && asked.contains("from_lat=39.9"));

        walk.drawWalkLine(new DidiNavigation.RouteSearchOptions(from, pickup));
        awaitHeard(2);
        assertEquals("error 2", heard.get(1));
        assertTrue(walk.getLineElements().isEmpty());
        walk.destroy();
        server.shutdown();
    }

    /** A walker's small steps add up: once they pass the 10 m threshold, the line is drawn again from where the walker is. */
    @Test
    public void smallStepsAddUpToARedraw() throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"errno\":0,\"cityId\":1}"));
        }
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.util.DefaultPreferences.init(page.getApplication()); // the request interceptors read the device id
        MapView mapView = new MapView(page);
        mapView.setMapVendor(MapVendor.DIDI);
        WalkParams params = new WalkParams();
        params.context = page;
        params.map = mapView.getMap();
        params.productId = 260;
        params.reverseParam = new ReverseParam();
        WalkNaviEntrance walk = new WalkNaviEntrance(params);
        walk.setDrawWalkLineCallback(new DrawWalkLineCallback() {
            @Override
            public void onRouteDrawn(NaviRoute route, int distance, WalkNaviLineType type) {
                heard.add(type + " " + distance);
            }

            @Override
            public void onError(int reason) {
                heard.add("error " + reason);
            }
        });
        walk.drawWalkLine(new DidiNavigation.RouteSearchOptions(new LatLng(39.9, 116.4), new LatLng(39.902, 116.4)));
        awaitHeard(1);
        for (double lat : new double[]{39.90006, 39.90012}) { // about 7 m a step
            DIDILocation fix = new DIDILocation();
            fix.setLatitude(lat);
            fix.setLongitude(116.4);
            DIDILocationManagerImpl.latestLocation = fix;
            int asked = server.getRequestCount();
            Wait.until(() -> { // a refresh comes 5 s after the last one's answer
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return server.getRequestCount() > asked;
            });
        }
        awaitHeard(2);
        assertEquals("TYPE_NATIVE_DOTTED_STRAIGHT_LINE 209", heard.get(1));
        walk.destroy();
        server.shutdown();
    }

    @After
    public void clearPoiUrl() {
        System.clearProperty("kf.poi.url");
        DIDILocationManagerImpl.latestLocation = null;
    }
}
