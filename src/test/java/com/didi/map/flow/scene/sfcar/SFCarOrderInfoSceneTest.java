package com.didi.map.flow.scene.sfcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.sfcar.param.SFCarOrderInfoParam;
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

/** Hitch order-info scene job: the presenter's switch plus a point list pins start and end (first and last point), draws the curve and frames it; leave removes them. (The map engine is recorded.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SFCarOrderInfoSceneTest {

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

    private static SFCarPointModel point(double lat, String name) {
        SFCarPointModel point = new SFCarPointModel();
        point.setLatLng(new LatLng(lat, 120.0));
        point.setDisplayName(name);
        return point;
    }

    @Test
    public void orderInfoDrawsPinsAndCurveUntilLeft() {
        List<String> calls = new ArrayList<>();
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class, calls), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);

        SFCarOrderInfoScene scene = (SFCarOrderInfoScene) presenter.switch2SFCarOrderInfoScene(new SFCarOrderInfoParam(null, null));
        scene.updateCurveRoute(Arrays.asList(point(30.1, "A"), point(30.15, "via"), point(30.2, "B")));
        List<Marker> pins = new ArrayList<>();
        scene.getAllMarkers().getMarkers().forEach(m -> pins.add((Marker) m));
        assertEquals(2, pins.size()); // the middle point only shapes the curve
        assertEquals(30.1, pins.get(0).getPosition().latitude, 1e-9);
        assertEquals(30.2, pins.get(1).getPosition().latitude, 1e-9);
        assertEquals(2, calls.stream().filter("addBezierCurve"::equals).count()); // one curve per leg

        calls.clear();
        scene.doBestView(new Padding(40, 200, 40, 300));
        assertTrue(calls.contains("animateCamera"));
        View bubble = new View(mapView.getContext());
        assertTrue(scene.showStartMarkerInfoWindow(bubble, null));

        calls.clear();
        presenter.clear(); // scene leaves: pins and curves go, bubbles refuse
        assertTrue(calls.stream().filter("remove"::equals).count() >= 4);
        assertTrue(calls.contains("removeOnMapGestureListener"));
        assertFalse(scene.showStartMarkerInfoWindow(bubble, null));
        calls.clear();
        scene.doBestView(new Padding(40, 200, 40, 300));
        assertFalse(calls.contains("animateCamera"));
    }
}
