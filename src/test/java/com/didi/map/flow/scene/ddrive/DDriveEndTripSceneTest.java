package com.didi.map.flow.scene.ddrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.ddrive.param.DDriveEndTripSceneParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import com.zenvinia.rider.Wait;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Designated-driving end-trip scene job: the map-flow presenter's switch draws start/end pins and frames them; clear removes them. (The map engine is recorded.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DDriveEndTripSceneTest {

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

    private static RpcPoiBaseInfo poi(double lat, double lng, String name) {
        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
        poi.lat = lat;
        poi.lng = lng;
        poi.displayname = name;
        return poi;
    }

    @Test
    public void endTripShowsStartAndEndThenClears() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class, calls), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        int icon = android.R.drawable.ic_menu_add;
        StartEndMarkerModel pins = new StartEndMarkerModel(poi(30.1, 120.1, "Home"), icon, poi(30.2, 120.2, "Office"), icon);

        DDriveEndTripScene scene = (DDriveEndTripScene) presenter.switch2DDriveEndTripScene(
                new DDriveEndTripSceneParam(null, null, 7L, "dd-1", 1L, 2L, pins));

        Marker start = (Marker) map.getElementGroup("sync_trip_tag_start_marker").get(0);
        Marker end = (Marker) map.getElementGroup("sync_trip_tag_end_marker").get(0);
        assertEquals(30.1, start.getPosition().latitude, 1e-9);
        assertEquals(120.2, end.getPosition().longitude, 1e-9);
        ExecutorService bestView = ReflectionHelpers.getField(scene, "mExecutor");
        Wait.until(() -> calls.contains("moveCamera")); // wait for the best-view task
        assertTrue(calls.contains("moveCamera"));

        presenter.clear(); // scene leaves
        assertTrue(bestView.awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(map.getElementGroup("sync_trip_tag_start_marker") == null
                || map.getElementGroup("sync_trip_tag_start_marker").isEmpty());
        assertTrue(map.getElementGroup("sync_trip_tag_end_marker") == null
                || map.getElementGroup("sync_trip_tag_end_marker").isEmpty());
    }
}
