package com.didi.map.flow.scene.ddrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.ddrive.param.DDriveWaitRspSceneParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Designated-driving wait-response scene job: the presenter's switch pins start and end, best view works only while shown, clear removes the pins. (The map engine is recorded.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DDriveWaitRspSceneTest {

    private static Object engine(Class<?> type, List<String> log) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            log.add(m.getName());
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return t.isInterface() ? engine(t, log) : null;
        });
    }

    private static RpcPoiBaseInfo poi(double lat, double lng) {
        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
        poi.lat = lat;
        poi.lng = lng;
        poi.displayname = "p" + lat;
        return poi;
    }

    @Test
    public void waitSceneShowsPinsAndFramesStartWhileShown() {
        List<String> calls = new ArrayList<>();
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class, calls), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        StartEndMarkerModel pins = new StartEndMarkerModel(poi(30.1, 120.1), 0, poi(30.2, 120.2), 0);

        IDDriveWaitRspSceneController scene = presenter.switch2DDriveWaitRspScene(new DDriveWaitRspSceneParam(pins));

        Marker start = (Marker) map.getElementGroup("tag_marker_start_view").get(0);
        Marker end = (Marker) map.getElementGroup("tag_marker_end_view").get(0);
        assertEquals(30.1, start.getPosition().latitude, 1e-9);
        assertEquals(120.2, end.getPosition().longitude, 1e-9);

        // a new start point replaces the pins instead of adding more
        scene.updateSceneParam(new DDriveWaitRspSceneParam(new StartEndMarkerModel(poi(31.0, 121.0), 0, null, 0)));
        assertEquals(1, map.getElementGroup("tag_marker_start_view").size());
        assertEquals(31.0, ((Marker) map.getElementGroup("tag_marker_start_view").get(0)).getPosition().latitude, 1e-9);
        assertTrue(map.getElementGroup("tag_marker_end_view") == null || map.getElementGroup("tag_marker_end_view").isEmpty());

        calls.clear();
        scene.doBestView(new Padding(10, 10, 10, 10));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.contains("Camera")));

        presenter.clear();
        assertTrue(map.getElementGroup("tag_marker_start_view") == null || map.getElementGroup("tag_marker_start_view").isEmpty());
        calls.clear();
        scene.doBestView(new Padding(10, 10, 10, 10)); // left: no camera move
        assertFalse(calls.stream().anyMatch(c -> c.contains("Camera")));
    }
}
