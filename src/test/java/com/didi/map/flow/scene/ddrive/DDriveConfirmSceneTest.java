package com.didi.map.flow.scene.ddrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.lang.reflect.Proxy;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Designated-driving confirm scene job: the presenter's switch pins start/end and draws one curve; a departure pick broadcast is stored as the user's pin; after clear the curve is gone and picks are ignored. (The map engine is a stand-in.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DDriveConfirmSceneTest {

    private static Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            if (t.isEnum()) return t.getEnumConstants()[0];
            return t.isInterface() ? engine(t) : null;
        });
    }

    private static RpcPoiBaseInfo poi(double lat, double lng) {
        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
        poi.lat = lat;
        poi.lng = lng;
        poi.displayname = "p" + lat;
        poi.coordinate_type = "gcj02";
        poi.city_id = 7;
        return poi;
    }

    private static void pickDeparture(double lat, double lng) {
        RpcPoi picked = new RpcPoi();
        picked.base_info = poi(lat, lng);
        Intent intent = new Intent("sdk_address_departure_selected_action")
                .putExtra("code", Activity.RESULT_OK)
                .putExtra("addr", new DepartureAddress(picked, false, "picked"));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(intent);
    }

    private static int count(Map map, String tag) {
        List<?> group = map.getElementGroup(tag);
        return group == null ? 0 : group.size();
    }

    @Test
    public void confirmSceneDrawsPinsCurveAndStoresPickedDeparture() throws Exception {
        MockWebServer server = new MockWebServer(); // start-bubble text service
        for (int i = 0; i < 4; i++) server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        ReflectionHelpers.setField(mapView, "mapVendor", com.didi.common.map.MapVendor.DIDI);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        OrderConfirmSceneParam param = new OrderConfirmSceneParam();
        param.startEndMarkerModel = new StartEndMarkerModel(poi(30.1, 120.1), 0, poi(30.2, 120.2), 0);

        presenter.switch2DDriveConfirmScene(param);
        assertEquals(1, count(map, "marker_start"));
        assertEquals(1, count(map, "marker_end"));
        String curveTag = ReflectionHelpers.getStaticField(Map.class, "DEFAULT_TAG");
        int withCurve = count(map, curveTag);
        assertTrue(withCurve >= 1);

        pickDeparture(31.5, 121.5);
        DepartureDB db = DepartureDB.getInstance();
        assertTrue(db.getIsUserSet());
        assertEquals(new LatLng(31.5, 121.5), db.getPinLatLng());
        assertEquals(7, db.getCityId());

        presenter.clear();
        assertEquals(withCurve - 1, count(map, curveTag));
        pickDeparture(32.0, 122.0); // left: receiver gone
        assertNotEquals(new LatLng(32.0, 122.0), DepartureDB.getInstance().getPinLatLng());
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }
}
