package com.didi.map.element.draw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.sdk.poibase.model.parkline.ParkLineInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Park-area drawing job: a park-line result replaces the map's park area with the decoded data; an empty area only
 * clears it. (The engine behind Map is recorded.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapElementDrawSceneTest {

    @Test
    public void parkLineResultsDrawOrClearTheParkArea() {
        List<byte[]> parkData = new ArrayList<>();
        IMapDelegate engine = (IMapDelegate) Proxy.newProxyInstance(IMapDelegate.class.getClassLoader(),
                new Class<?>[]{IMapDelegate.class}, (p, m, args) -> {
                    if (m.getName().equals("setParkAreaData")) parkData.add((byte[]) args[0]);
                    Class<?> t = m.getReturnType();
                    if (t == boolean.class) return false;
                    if (t == int.class) return 0;
                    if (t == long.class) return 0L;
                    if (t == float.class) return 0f;
                    if (t == double.class) return 0d;
                    return null;
                });
        MapElementDrawScene scene = new MapElementDrawScene(new Map(engine, null), "home_page");
        MapElementDrawInputConfig config = new MapElementDrawInputConfig();
        config.orderId = "o-1";
        scene.inputConfig = config;

        // the park-line request's listener (not in this build) hands each result to handleParkLineResult
        byte[] area = {1, 2, 3, 4, 5};
        ParkLineInfo info = new ParkLineInfo();
        info.searchId = "s-1";
        info.parkArea = Base64.encodeToString(area, Base64.DEFAULT);
        scene.handleParkLineResult(info);
        assertEquals(2, parkData.size()); // cleared first, then drawn
        assertNull(parkData.get(0));
        assertArrayEquals(area, parkData.get(1));

        info.parkArea = "";
        scene.handleParkLineResult(info); // an empty area only clears
        assertEquals(3, parkData.size());
        assertNull(parkData.get(2));
    }
}
