package com.didi.map.flow.scene.ddrive;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.ddrive.param.DDriveOnTripSceneParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.zenvinia.sdk.util.ContextUtils;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Designated-driving on-trip scene job: stage 4 from loading pins the destination, en route keeps it against older stage codes and moves it on updateEndPoint; clear removes it and later updates are ignored. (The map engine is a stand-in.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DDriveOnTripSceneTest {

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
        return poi;
    }

    private static List<?> ends(Map map) {
        List<?> group = map.getElementGroup("tag_marker_end_view");
        return group == null ? java.util.Collections.emptyList() : group;
    }

    @Test
    public void enRouteStagePinsAndMovesTheDestination() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        StartEndMarkerModel pins = new StartEndMarkerModel(poi(30.1, 120.1), 0, poi(30.2, 120.2), 0);
        IDDriveOnTripSceneController scene = presenter.switch2DDriveOnTripScene(
                new DDriveOnTripSceneParam(RuntimeEnvironment.getApplication(), null, null, () -> pins, () -> null));
        assertEquals(0, ends(map).size()); // loading: nothing pinned

        scene.updateOrderStage(4);
        assertEquals(1, ends(map).size());
        assertEquals(30.2, ((Marker) ends(map).get(0)).getPosition().latitude, 1e-9);

        scene.updateOrderStage(3); // en route is final: ignored
        scene.updateEndPoint(poi(31.0, 121.0));
        assertEquals(1, ends(map).size());
        assertEquals(31.0, ((Marker) ends(map).get(0)).getPosition().latitude, 1e-9);

        presenter.clear();
        assertEquals(0, ends(map).size());
        scene.updateEndPoint(poi(32.0, 122.0));
        assertEquals(0, ends(map).size());
    }
}
