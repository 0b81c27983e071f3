package com.didi.hawiinav.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;

import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.outer.navigation.NavigationGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Guide line job: on a map change during navigation the manager draws a red line from the car marker to the destination; with the guide line switched off nothing is drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideLineManagerTest {

    @Test
    public void drawsCarToDestinationLineWhileNavigating() {
        List<PolylineOptions> drawn = new ArrayList<>();
        DidiMapExt.OnMapParamChangeCallback[] hook = new DidiMapExt.OnMapParamChangeCallback[1];
        // the map engine is not in this build: the map records what it is asked to draw
        DidiMapExt map = (DidiMapExt) Proxy.newProxyInstance(DidiMapExt.class.getClassLoader(), new Class<?>[]{DidiMapExt.class},
                (p, m, a) -> {
                    if (m.getName().equals("addPolyline")) drawn.add((PolylineOptions) a[0]);
                    if (m.getName().equals("setOnMapChangeCallback")) hook[0] = (DidiMapExt.OnMapParamChangeCallback) a[0];
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        LatLng car = new LatLng(39.90, 116.40);
        LatLng end = new LatLng(39.95, 116.45);
        NavigationFlag flag = new NavigationFlag(false);
        flag.setNavigationStatus(1);
        NavigationGlobal.setGuideLineOpen(true);
        GuideLineManager manager = GuideLineManager.getInstance();
        manager.init(map, end, flag);
        manager.setMarkerVehicle(new Marker(new MarkerOptions().position(car), new MarkerControl(null), "car"));

        hook[0].onMapParamChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, drawn.size());
        assertEquals(2, drawn.get(0).getPoints().size());
        assertEquals(car, drawn.get(0).getPoints().get(0));
        assertEquals(end, drawn.get(0).getPoints().get(1));
        assertEquals(Color.parseColor("#F62E2B"), drawn.get(0).getColor());

        NavigationGlobal.setGuideLineOpen(false);
        manager.lastUpdateTime = 0; // the 25 ms throttle reads the wall clock, which the looper cannot advance
        hook[0].onMapParamChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, drawn.size());
        manager.stop(map);
    }
}
