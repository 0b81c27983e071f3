package com.didi.map.flow.scene.beatles;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.R;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.scene.beatles.param.BeatlesOnTripBusinessType;
import com.didi.map.flow.scene.beatles.param.BeatlesOnTripParam;
import com.didi.map.flow.scene.beatles.param.BeatlesPointModel;
import com.didi.map.flow.scene.beatles.param.BeatlesWaitingSceneParam;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Beatles on-trip scene job: while waiting for departure the route points are pinned; switching to the on-trip (sync-trip) map drops them and further waiting updates are ignored. (The map engine is a stand-in.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeatlesOnTripSceneTest {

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

    private static BeatlesPointModel point(double lat) {
        BeatlesPointModel point = new BeatlesPointModel();
        point.setLatLng(new LatLng(lat, 120.0));
        point.setIconResourceId(R.drawable.wait_order_arrow);
        return point;
    }

    private static long pins(Map map) {
        List<?> group = map.getElementGroup(Map.DEFAULT_TAG);
        return group == null ? 0 : group.stream().filter(e -> e instanceof Marker).count();
    }

    @Test
    public void waitingPinsRouteUntilSwitchedToOnTrip() {
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        BeatlesOnTripParam param = new BeatlesOnTripParam(BeatlesOnTripBusinessType.WAIT_FOR_DEPARTURE, null, new BeatlesWaitingSceneParam(null, null));
        BeatlesOnTripScene scene = new BeatlesOnTripScene(param, mapView, new ComponentManager());
        scene.updateSingleRoute(Arrays.asList(point(30.0), point(30.05))); // before enter: dropped
        assertEquals(0, pins(map));
        scene.enter();
        scene.updateSingleRoute(Arrays.asList(point(30.1), point(30.15), point(30.2)));
        assertEquals(3, pins(map));

        scene.switchComponent(BeatlesOnTripBusinessType.BEATLES_ON_TRIP);
        assertEquals(0, pins(map));
        scene.updateSingleRoute(Arrays.asList(point(31.1), point(31.2)));
        assertEquals(0, pins(map));
        scene.leave();
    }
}
