package com.didi.hawiinav.outer.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.swig.RGDILane_t;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Lane picture job: the engine's lane string is turned into one picture per lane; the build has no lane art, so every lane falls back, and each plain lane is counted as not found. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaneBitmapTest {

    @Test
    public void shortPropertyStringStillBuildsEveryLane() {
        // Two lanes, but the property string names only the first (a bus lane).
        RGDILane_t lane = new RGDILane_t();
        lane.setArrow("AB");
        lane.setFlag("00");
        lane.setProperty("1");
        RouteGuidanceLaneInfo info = RouteGuidanceLaneInfo.fromSwigLaneInfo(lane);
        LaneBitmap laneBitmap = new LaneBitmap(RuntimeEnvironment.getApplication());

        assertNull(laneBitmap.configLaneBitmap(info));
        assertEquals(1, laneBitmap.getNotFoundLaneNum()); // the plain lane; a bus lane's fallback is not counted
    }
}
