package com.didi.map.synctrip.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.map.synctrip.sdk.bean.MapEndServiceInitParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** End-service map job: entering the end page draws the start and end icons (with name labels) in a collision group at the order's points; leaving removes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapEndServiceEntranceTest {

    /** Engine stand-in: every call is recorded; calls returning an engine interface get another recorder. */
    private static Object engine(Class<?> type, List<String> calls) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add(type.getSimpleName() + "." + m.getName()
                    + (a != null && a.length > 0 && a[0] instanceof CollisionMarkerOption ? " " + ((CollisionMarkerOption) a[0]).getPosition() : ""));
            Class<?> t = m.getReturnType();
            if (t.isInterface() && t.getName().startsWith("com.didi")) return engine(t, calls);
            if (t == CollisionMarker.class) { // the engine's marker for a collision option
                return new CollisionMarker((ICollisionMarkerDelegate) engine(ICollisionMarkerDelegate.class, calls),
                        (CollisionMarkerOption) a[0]);
            }
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return null;
        });
    }

    @Test
    public void enterDrawsStartAndEndLeaveRemovesThem() {
        List<String> calls = new ArrayList<>();
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class, calls), null);
        MapEndServiceInitParams params = new MapEndServiceInitParams();
        params.onlyDrawMarkers = true;
        params.orderStartLatLng = new LatLng(30.25, 120.16);
        params.orderStartAddrName = "West Lake";
        params.orderEndLatLng = new LatLng(30.29, 120.21);
        params.orderEndAddrName = "East Station";
        MapEndServiceEntrance entrance = new MapEndServiceEntrance(RuntimeEnvironment.getApplication(), map, params);

        entrance.enter();
        assertTrue(calls.toString(), calls.contains("IMapDelegate.addCollisionGroup"));
        assertNotNull(entrance.getStartMarker());
        assertNotNull(entrance.getEndMarker());
        assertNotNull(entrance.getStartNameMarker());
        assertNotNull(entrance.getEndNameMarker());
        String start = "ICollisionGroupDelegate.addCollisionOverlay " + params.orderStartLatLng;
        String end = "ICollisionGroupDelegate.addCollisionOverlay " + params.orderEndLatLng;
        assertEquals(2, calls.stream().filter(start::equals).count()); // name label and icon
        assertEquals(2, calls.stream().filter(end::equals).count());
        calls.clear();

        entrance.leave();
        assertNull(entrance.getStartNameMarker());
        assertNull(entrance.getEndNameMarker());
        assertEquals(4, calls.stream().filter("ICollisionMarkerDelegate.remove"::equals).count());
        assertTrue(calls.contains("ICollisionGroupDelegate.remove"));
    }

    /** On the app's own map (the DIDI map view with its in-memory engine) the icons stand at the order's points until the page is left. */
    @Test
    public void appMapKeepsStartAndEndIcons() {
        com.didi.common.map.MapView view = new com.didi.common.map.MapView(RuntimeEnvironment.getApplication());
        view.setMapVendor(com.didi.common.map.MapVendor.DIDI);
        MapEndServiceInitParams params = new MapEndServiceInitParams();
        params.onlyDrawMarkers = true;
        params.orderStartLatLng = new LatLng(30.25, 120.16);
        params.orderEndLatLng = new LatLng(30.29, 120.21);
        MapEndServiceEntrance entrance = new MapEndServiceEntrance(RuntimeEnvironment.getApplication(), view.getMap(), params);
        entrance.enter();
        assertEquals(params.orderStartLatLng, entrance.getStartMarker().getPosition());
        assertEquals(params.orderEndLatLng, entrance.getEndMarker().getPosition());
        CollisionMarker start = entrance.getStartMarker();
        entrance.leave();
        assertTrue(!start.isVisible());
    }
}
