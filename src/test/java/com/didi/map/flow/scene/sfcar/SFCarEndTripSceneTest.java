package com.didi.map.flow.scene.sfcar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.sfcar.controller.ISFCarEndTripController;
import com.didi.map.flow.scene.sfcar.param.SFCarEndTripSceneParam;
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Hitch end-trip scene job: when the map settles, the reset button shows only if a start/end pin lies outside the safe area; after leave nothing is reported. (The map engine is recorded.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SFCarEndTripSceneTest {

    private final Rect pinRect = new Rect();
    private Map.OnMapGestureListener gestures;

    private Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("addOnMapGestureListener")) gestures = (Map.OnMapGestureListener) a[0];
            if (m.getName().equals("getScreenRect")) return new Rect(pinRect);
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return t.isInterface() ? engine(t) : null;
        });
    }

    private static SFCarPointModel point(double lat) {
        SFCarPointModel point = new SFCarPointModel();
        point.setLatLng(new LatLng(lat, 120.0));
        point.setDisplayName("p" + lat);
        return point;
    }

    @Test
    public void resetButtonFollowsPinsLeavingTheSafeArea() {
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        ISFCarEndTripController scene = presenter.switch2SFCarEndTripScene(new SFCarEndTripSceneParam(null, null));
        scene.updateCurveRoute(Arrays.asList(point(30.1), point(30.2)));
        List<Boolean> shown = new ArrayList<>();
        scene.setShowResetButtonListener(shown::add);

        pinRect.set(100, 100, 120, 120); // inside the screen
        gestures.onMapStable();
        pinRect.set(5, 100, 25, 120); // crosses the 15 px side margin
        gestures.onMapStable();
        assertEquals(Arrays.asList(false, true), shown);

        Map.OnMapGestureListener settled = gestures;
        presenter.clear();
        settled.onMapStable(); // left: ignored
        assertEquals(2, shown.size());
    }
}
