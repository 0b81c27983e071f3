package com.didi.sdk.walknavigationline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.map.sdk.proto.passenger.DoubleGeo;
import com.didi.map.sdk.proto.passenger.OrderWalkingRes;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Walking guide line job: as the map scenes make it, the walk line manager asks the walking route server (kf.walkline.host, MockWebServer) for the line from the passenger to the boarding point and draws it, telling the caller its length. (App start; map engine in-memory stand-in.) */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class WalkNavigationManagerTest {

    @Test
    public void lineComesFromWalkingServer() throws Exception {
        MockWebServer server = new MockWebServer();
        OrderWalkingRes res = new OrderWalkingRes.Builder().ret(0).distM(120).etaS(90)
                .geos(Arrays.asList(new DoubleGeo(39.9, 116.4), new DoubleGeo(39.901, 116.4))).build();
        server.enqueue(new MockResponse().setBody(new Buffer().write(res.toByteArray())));
        server.start();
        System.setProperty("kf.walkline.host", server.url("/").toString());
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            MapView mapView = new MapView(page);
            mapView.setMapVendor(MapVendor.DIDI);
            List<Integer> heard = new ArrayList<>();
            WalkNavigationParams params = new WalkNavigationParams();
            params.setStartPoint(new LatLng(39.9, 116.4));
            params.setEndPoint(new LatLng(39.901, 116.4)); // about 110 m: within the line's range
            params.setUserId("1");
            params.setOrderID("o-1");
            params.setWalkCallback(new WalkNavigationLineCallback() {
                @Override public void onSuccess(NaviRoute route, int distance, int time) { heard.add(distance); }
                @Override public void onFail(int errorType) { heard.add(-errorType); }
            });
            WalkNavigationManager walk = new WalkNavigationManager(page, mapView.getMap(), params, "call_wait");
            walk.drawWalkNavigationLine();

            assertEquals("/navi/v1/order/walking/", server.takeRequest(10, TimeUnit.SECONDS).getPath());
            Wait.until(() -> !heard.isEmpty()); // the line is drawn on the main thread
            assertEquals("[120]", heard.toString()); // the server line is drawn with its length
            walk.onDestroy();
        } finally {
            System.clearProperty("kf.walkline.host");
            server.shutdown();
        }
    }
}
