package com.didi.map.flow.scene.order.confirm.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.BezierCurve;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Carpool confirm job (the presenter's switchToCarpoolConfirm, which builds the with-bubble scene): start/end are pinned with one curve between them and nearby cars are asked for at the start; a second switch reuses the scene and redraws one curve; clear removes the curve and stops the car polling. (The map engine is a stand-in.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarpoolConfirmSceneTest {

    private static Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return t.isInterface() ? engine(t) : null;
        });
    }

    private static RpcPoiBaseInfo poi(double lat) {
        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
        poi.lat = lat;
        poi.lng = 120.0;
        poi.displayname = "p" + lat;
        return poi;
    }

    private static OrderConfirmSceneParam param(double startLat, List<LatLng> asked) {
        OrderConfirmSceneParam param = new OrderConfirmSceneParam();
        param.startEndMarkerModel = new StartEndMarkerModel(poi(startLat), 0, poi(30.9), 0);
        param.capacitiesGetter = (where, callback) -> asked.add(where);
        param.carBitmapDescriptor = (ICarBitmapDescriptor) engine(ICarBitmapDescriptor.class);
        return param;
    }

    private static long curves(Map map) {
        List<?> group = map.getElementGroup(Map.DEFAULT_TAG);
        return group == null ? 0 : group.stream().filter(e -> e instanceof BezierCurve).count();
    }

    @Test
    public void carpoolPinsCurveAndCarsAtStartUntilCleared() {
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        List<LatLng> asked = new ArrayList<>();

        ICarpoolConfirmControler scene = presenter.switchToCarpoolConfirm(param(30.1, asked));
        ShadowLooper.idleMainLooper();
        assertEquals(30.1, ((Marker) map.getElementGroup("marker_start").get(0)).getPosition().latitude, 1e-9);
        assertEquals(30.9, ((Marker) map.getElementGroup("marker_end").get(0)).getPosition().latitude, 1e-9);
        assertEquals(new LatLng(30.1, 120.0), asked.get(asked.size() - 1));

        assertEquals(1, curves(map));

        assertSame(scene, presenter.switchToCarpoolConfirm(param(30.3, asked)));
        assertEquals(1, curves(map));
        ShadowLooper.idleMainLooper();
        assertEquals(new LatLng(30.3, 120.0), asked.get(asked.size() - 1));
        assertEquals(30.3, ((Marker) map.getElementGroup("marker_start").get(0)).getPosition().latitude, 1e-9);

        presenter.clear();
        assertEquals(0, curves(map));
        int before = asked.size();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(before, asked.size());
    }

    private static double curveEnd(Map map) {
        return map.getElementGroup(Map.DEFAULT_TAG).stream().filter(e -> e instanceof BezierCurve)
                .map(e -> ((BezierCurve) e).getOptions().getEnd().latitude).findFirst().orElse(0.0);
    }

    /** An address picked while the scene is shown (the address page's broadcast) redraws the curve to it; after clear it is no longer heard. */
    @Test
    public void pickedEndRedrawsCurveOnlyWhileShown() throws Exception {
        MockWebServer server = new MockWebServer(); // the POI service that keeps the picked pair
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        try {
            Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
            MapView mapView = new MapView(RuntimeEnvironment.getApplication());
            ReflectionHelpers.setField(mapView, "map", map);
            MapFlowPresenter presenter = new MapFlowPresenter(mapView);
            presenter.switchToCarpoolConfirm(param(30.1, new ArrayList<>()));
            assertEquals(30.9, curveEnd(map), 1e-9);

            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
            RpcPoi picked = new RpcPoi();
            picked.base_info = poi(30.5);
            Intent intent = new Intent("sdk_address_address_selected_action").putExtra("addr", picked).putExtra("addressType", 2);
            broadcasts.sendBroadcastSync(intent);
            assertEquals(30.5, curveEnd(map), 1e-9);
            assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().contains("/updatehomeandcompany"));

            presenter.clear();
            broadcasts.sendBroadcastSync(intent);
            assertEquals(0, curves(map));
            ShadowLooper.idleMainLooper();
        } finally {
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }
}
