package com.zenvinia.sdk.map.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Own-location marker job: the map SDK's marker provider draws the user's position as arrow and avatar markers plus an accuracy circle at the fix. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChinaMyLocationMarkerTest {

    @Test
    public void locationIsDrawnAsTwoMarkersAndCircle() {
        List<MarkerOptions> markers = new ArrayList<>();
        List<CircleOptions> circles = new ArrayList<>();
        // the map engine side: records what the marker asks it to draw
        IMapDelegate engine = (IMapDelegate) Proxy.newProxyInstance(IMapDelegate.class.getClassLoader(),
                new Class[]{IMapDelegate.class}, (p, m, a) -> {
                    if ("addMarker".equals(m.getName())) {
                        markers.add((MarkerOptions) a[0]);
                        return stub(IMarkerDelegate.class);
                    }
                    if ("addCircle".equals(m.getName())) {
                        circles.add((CircleOptions) a[0]);
                        return stub(ICircleDelegate.class);
                    }
                    return defaultFor(m.getReturnType());
                });
        Map map = new Map(engine, null);

        MyLocationMarker provider = ServiceLoader.load(MyLocationMarker.class).get();
        assertTrue(String.valueOf(provider), provider instanceof ChinaMyLocationMarker);
        MyLocationMarker marker = provider.createMarker(RuntimeEnvironment.getApplication(), map);
        assertTrue(marker instanceof ChinaMyLocationMarker);

        LatLng fix = new LatLng(30.25, 120.15);
        marker.setLocation(fix);

        assertEquals(2, markers.size());
        assertEquals(fix, markers.get(0).getPosition());
        assertEquals(fix, markers.get(1).getPosition());
        assertEquals(1, circles.size());
        assertEquals(fix, circles.get(0).getCenter());

        marker.setLocation(new LatLng(30.26, 120.16));   // a new fix moves the markers, adds none
        assertEquals(2, markers.size());
    }

    private static Object stub(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> defaultFor(m.getReturnType()));
    }

    private static Object defaultFor(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == long.class) return 0L;
        return null;
    }
}
