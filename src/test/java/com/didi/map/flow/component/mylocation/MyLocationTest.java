package com.didi.map.flow.component.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import org.junit.After;
import com.didi.loc.business.LocationHelper;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** My-location marker job: the first fix puts the arrow and avatar markers on the map, later fixes move them, heading turns the arrow (small turns skipped), destroy takes them off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLocationTest {

    private static Object zero(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        return null;
    }

    @After
    public void freshLocationHelper() {
        // the shared LocationHelper keeps this test's application and its last error (101, no permission here)
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
    }

    @Test
    public void markerFollowsFixAndHeading() {
        List<String> engine = new ArrayList<>();
        IMapDelegate delegate = (IMapDelegate) Proxy.newProxyInstance(IMapDelegate.class.getClassLoader(),
                new Class<?>[]{IMapDelegate.class}, (p, m, a) -> {
                    engine.add(m.getName());
                    if (m.getName().equals("addMarker")) {
                        return Proxy.newProxyInstance(IMarkerDelegate.class.getClassLoader(), new Class<?>[]{IMarkerDelegate.class},
                                (mp, mm, ma) -> {
                                    engine.add("marker." + mm.getName());
                                    return zero(mm.getReturnType());
                                });
                    }
                    return zero(m.getReturnType());
                });
        Map map = new Map(delegate, null);
        LocationParam param = new LocationParam();
        param.context = RuntimeEnvironment.getApplication();
        param.map = map;

        MyLocation location = new MyLocation();
        location.create(param);
        assertEquals("LOCATION_ID", location.getID());
        location.onLocationChanged(fix(30.25, 120.16));
        assertEquals(2, engine.stream().filter("addMarker"::equals).count());
        Marker arrow = (Marker) map.getElementGroup("map_location_arrow_tag").get(0);
        Marker avatar = (Marker) map.getElementGroup("map_location_avator_tag").get(0);
        assertEquals(new LatLng(30.25, 120.16), arrow.getPosition());

        location.show();
        assertEquals(2, location.getStatus());
        assertTrue(arrow.isVisible() && avatar.isVisible());
        location.onLocationChanged(fix(30.26, 120.17));
        assertEquals(new LatLng(30.26, 120.17), avatar.getPosition());
        assertEquals(new LatLng(30.26, 120.17), arrow.getPosition());
        assertEquals(2, engine.stream().filter("addMarker"::equals).count());

        location.onOrientationUpdated(90f, 0, 0);
        assertEquals(90f, arrow.getRotation(), 0.001f);
        location.onOrientationUpdated(90.5f, 0, 0);
        assertEquals(90f, arrow.getRotation(), 0.001f);

        location.destroy();
        assertEquals(0, location.getStatus());
        assertEquals(1, engine.stream().filter("marker.setRotation"::equals).count());
        assertEquals(2, engine.stream().filter("marker.remove"::equals).count());
        assertTrue(map.getElementGroup("map_location_arrow_tag") == null || map.getElementGroup("map_location_arrow_tag").isEmpty());
        assertTrue(map.getElementGroup("map_location_avator_tag") == null || map.getElementGroup("map_location_avator_tag").isEmpty());
    }

    private static DIDILocation fix(double lat, double lng) {
        DIDILocation l = new DIDILocation();
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }
}
