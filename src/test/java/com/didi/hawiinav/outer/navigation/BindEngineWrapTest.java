package com.didi.hawiinav.outer.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Route binding job: the map's bind hook gets a raw fix back in Mercator metres; a fix the matcher does not snap (the build has no native matcher) is reported unbound (index -1, rate 0) with its own heading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindEngineWrapTest {

    @Test
    public void rawFixComesBackInMercatorUnbound() {
        DidiMapExt.RouteBindEngine engine = new BindEngineWrap();
        ArrayList<DidiMapExt.Mercator> route = new ArrayList<>();
        route.add(mercator(12958000, 4852000));
        route.add(mercator(12959000, 4852000));
        engine.setRoute(route);

        DidiMapExt.BindPos pos = engine.bindPos(new LatLng(39.9042, 116.4074), 87f, 5f, 8f, 1_700_000_000_000L);
        assertEquals(12958412.49, pos.pos.longitude, 0.5);
        assertEquals(4852030.63, pos.pos.latitude, 0.5);
        assertEquals(-1, pos.index);
        assertFalse(pos.bindOk);
        assertEquals(87f, pos.heading, 0.001f);
        assertEquals(0, pos.offsetRate, 0);
    }

    private static DidiMapExt.Mercator mercator(double x, double y) {
        DidiMapExt.Mercator m = new DidiMapExt.Mercator();
        m.longitude = x;
        m.latitude = y;
        return m;
    }
}
