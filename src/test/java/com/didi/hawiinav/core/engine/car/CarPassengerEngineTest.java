package com.didi.hawiinav.core.engine.car;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.outer.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Passenger car engine: matched positions move the car on the map only forwards along the route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarPassengerEngineTest {

    @Test
    public void positionBehindTheLastShownOneIsNotShown() {
        final List<Integer> shown = new ArrayList<>();
        CarPassengerEngine engine = new CarPassengerEngine();
        engine.setNavCallback((CarNavEngineCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CarNavEngineCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onUpdateMapView")) {
                        shown.add(((NavAttachedPoint) args[1]).prePointIndex);
                    }
                    return null;
                }));
        Route route = new Route(10, 1000);
        for (int i = 0; i < 10; i++) {
            route.points.add(new LatLng(39.90 + i * 0.001, 116.40));
        }
        engine.startNavi(route);

        engine.onGetGpsLocation(attached(route, 2));
        engine.onGetGpsLocation(attached(route, 6));
        engine.onGetGpsLocation(attached(route, 4));

        assertEquals(Arrays.asList(2, 6), shown);
    }

    private static NavAttachedPoint attached(Route route, int index) {
        NavAttachedPoint point = new NavAttachedPoint();
        point.isValidAttach = true;
        point.prePointIndex = index;
        point.attached = route.points.get(index);
        return point;
    }
}
