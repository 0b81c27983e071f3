package com.didi.map.flow.scene.endtrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider;
import com.didi.map.synctrip.sdk.bean.MapEndServiceInitParams;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** End-trip scene job (car): the presenter's switch shows the trip's start marker (its info window can be set) on the end-trip map style; clear restores the earlier style and removes the start/end icons and labels. (The map engine is recorded.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndTripSceneTest {

    private final List<String> calls = new ArrayList<>();

    private Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            String icon = type == ICollisionMarkerDelegate.class ? "icon." : "";
            calls.add(icon + m.getName() + (m.getName().equals("setMapStyle") ? ":" + a[0] : ""));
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

    private static class Provider implements IInfoWindowProvider {
        int asked;

        @Override
        public View onProvideInfoWindowView(int eta, int eda) {
            asked++;
            return new View(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onProvideInfoWindowClick(Marker marker) {
        }
    }

    @Test
    public void carEndTripShowsMarkersOnEndStyleUntilCleared() {
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        EndTripSceneParam param = new EndTripSceneParam();
        MapEndServiceInitParams trip = new MapEndServiceInitParams();
        trip.orderStartLatLng = new LatLng(30.1, 120.1);
        trip.orderEndLatLng = new LatLng(30.2, 120.2);
        trip.orderStartAddrName = "home";
        trip.orderEndAddrName = "office";
        trip.onlyDrawMarkers = true; // no driver route request
        param.mapEndServiceInitParams = trip;

        IEndTripController scene = presenter.switch2EndTripScene(param);
        assertTrue(calls.toString(), calls.contains("setMapStyle:3"));
        calls.clear();
        scene.setInfoWindowViewProvider(new Provider(), EndTripMarkerType.START_MARKER);
        assertTrue(calls.toString(), calls.contains("icon.showInfoWindow"));

        calls.clear();
        presenter.clear();
        assertEquals("setMapStyle:5", calls.stream().filter(c -> c.startsWith("setMapStyle")).reduce((x, y) -> y).orElse(""));
        assertEquals(calls.toString(), 4, calls.stream().filter("icon.remove"::equals).count()); // start/end icons and name labels
    }
}
