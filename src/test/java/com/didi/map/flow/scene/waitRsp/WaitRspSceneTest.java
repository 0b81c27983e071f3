package com.didi.map.flow.scene.waitRsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.zenvinia.sdk.util.ContextUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Wait-for-response scene job: the presenter's switch with nothing kept from confirm pins start and end, reports ready and switches to the wait map style; clear restores the earlier style. (Map engine recorded, POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaitRspSceneTest {

    private final List<String> calls = new ArrayList<>();

    private Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add(m.getName() + (m.getName().equals("setMapStyle") ? ":" + a[0] : ""));
            Class<?> t = m.getReturnType();
            if (m.getName().equals("getMapStyle")) return 5;
            if (t == CollisionMarker.class) {
                return new CollisionMarker((ICollisionMarkerDelegate) engine(ICollisionMarkerDelegate.class));
            }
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

    @Test
    public void waitScenePinsStartEndAndReportsReady() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        MockWebServer server = new MockWebServer(); // park lines / pickup pictures
        for (int i = 0; i < 6; i++) server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        WaitRspSceneParam param = new WaitRspSceneParam();
        param.setMStartEndMarkerModel(new StartEndMarkerModel(poi(30.1), 0, poi(30.2), 0));
        int[] ready = {0};
        param.setMWaitRspSceneListener(() -> ready[0]++);

        presenter.switch2WaitRspScene(param);
        assertEquals(1, ready[0]);
        List<Double> pinned = map.getElementGroup(Map.DEFAULT_TAG).stream().filter(e -> e instanceof Marker)
                .map(e -> ((Marker) e).getPosition().latitude).collect(Collectors.toList());
        assertTrue(pinned.toString(), pinned.contains(30.1) && pinned.contains(30.2));
        assertTrue(calls.contains("setMapStyle:3"));

        calls.clear();
        presenter.clear();
        assertEquals("setMapStyle:5", calls.stream().filter(c -> c.startsWith("setMapStyle")).reduce((x, y) -> y).orElse(""));
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }
}
