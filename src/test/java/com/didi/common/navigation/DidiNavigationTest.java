package com.didi.common.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.adapter.didiadapter.DiDiNavigation;
import com.didi.common.navigation.internal.navi.INavigationDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Route navigation job: a route search goes to the vendor's navigation adapter with a GPS fix built from the origin;
 * incomplete options are refused. The DiDi map gets the DiDi adapter, which starts no search without the order's route
 * parameters; here a recording adapter is then set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DidiNavigationTest {

    private static Object defaultFor(Class<?> t) {
        if (t == boolean.class) return true;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        return null;
    }

    @Test
    public void routeSearchGoesToTheAdapterWithAFixFromTheOrigin() {
        Application app = RuntimeEnvironment.getApplication();
        IMapDelegate engine = (IMapDelegate) Proxy.newProxyInstance(IMapDelegate.class.getClassLoader(),
                new Class<?>[]{IMapDelegate.class}, (p, m, a) -> m.getName().equals("getMapVendor") ? MapVendor.DIDI
                        : m.getName().equals("getContext") ? app : defaultFor(m.getReturnType()));
        DidiNavigation navigation = new DidiNavigation(app, new Map(engine, null));
        DidiNavigation.RouteSearchOptions options = new DidiNavigation.RouteSearchOptions(new LatLng(30.1, 120.2), new LatLng(30.3, 120.4));
        options.speed = 4.5f;
        options.timestamp = 1234L;
        assertTrue(navigation.delegate instanceof DiDiNavigation);
        assertFalse(navigation.searchRoute(options, null)); // no order parameters: no passenger route request

        List<Object[]> routed = new ArrayList<>();
        navigation.delegate = (INavigationDelegate) Proxy.newProxyInstance(INavigationDelegate.class.getClassLoader(),
                new Class<?>[]{INavigationDelegate.class}, (p, m, a) -> {
                    if (m.getName().equals("calculateRoute")) routed.add(a);
                    return defaultFor(m.getReturnType());
                });
        assertTrue(navigation.searchRoute(options, null));
        assertEquals(1, routed.size());
        assertSame(options, routed.get(0)[0]);
        assertEquals(30.1, options.gpsLocation.latitude, 1e-9);
        assertEquals(120.2, options.gpsLocation.longitude, 1e-9);
        assertEquals(4.5f, options.gpsLocation.speed, 1e-6);
        assertEquals(1234L, options.gpsLocation.time);

        assertFalse(navigation.searchRoute(new DidiNavigation.RouteSearchOptions(null, new LatLng(1, 1)), null));
        assertFalse(navigation.searchRoute(null, null));
        assertEquals(1, routed.size());
    }
}
