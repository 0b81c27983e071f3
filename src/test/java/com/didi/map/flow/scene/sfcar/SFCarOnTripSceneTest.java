package com.didi.map.flow.scene.sfcar;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.R;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.sfcar.controller.ISFCarOnTripSceneController;
import com.didi.map.flow.scene.sfcar.param.SFCarOnTripBusinessType;
import com.didi.map.flow.scene.sfcar.param.SFCarOnTripParam;
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Hitch on-trip scene job: in waiting-for-departure the route points are pinned; switching to on-trip leaves the waiting map (pins removed) and further waiting updates are ignored. (The map engine is a stand-in.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SFCarOnTripSceneTest {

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

    private static SFCarPointModel point(double lat) {
        SFCarPointModel point = new SFCarPointModel();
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
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        SFCarOnTripParam param = new SFCarOnTripParam(SFCarOnTripBusinessType.WAIT_FOR_DEPARTURE, null, null);
        ISFCarOnTripSceneController scene = presenter.switch2SFCarOnTripScene(param);

        scene.updateSingleRoute(Arrays.asList(point(30.1), point(30.15), point(30.2)));
        assertEquals(3, pins(map));

        scene.switchComponent(SFCarOnTripBusinessType.SF_CAR_ON_TRIP);
        assertEquals(0, pins(map));
        scene.updateSingleRoute(Arrays.asList(point(31.1), point(31.2)));
        assertEquals(0, pins(map));
        presenter.clear();
    }
}
