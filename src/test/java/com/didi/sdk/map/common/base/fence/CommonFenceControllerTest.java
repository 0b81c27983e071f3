package com.didi.sdk.map.common.base.fence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.FenceStyle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pick-up fence drawing and the zoom that shows a fence with its target. (Map engine stand-in.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonFenceControllerTest {

    private static Map map() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.setMapVendor(MapVendor.DIDI);
        return mapView.getMap();
    }

    /** A fence about 20 km across, north-east of (30, 120). */
    private static FenceInfo fence() {
        FenceInfo fence = new FenceInfo();
        fence.fenceId = "f1";
        fence.drawFence = 1;
        fence.polygon = new ArrayList<>(Arrays.asList(new FenceLatLng(30.0, 120.0), new FenceLatLng(30.2, 120.0),
                new FenceLatLng(30.0, 120.2)));
        return fence;
    }

    @Test
    public void fenceWithFractionalStrokeWidthIsDrawn() {
        Map map = map();
        CommonFenceController controller = new CommonFenceController(new CommonSelectorParamConfig.Builder(
                RuntimeEnvironment.getApplication(), map, 0, "", "departure").build());
        FenceInfo fence = fence();
        fence.fenceStyle = new FenceStyle();
        fence.fenceStyle.fenceStrokeWidth = "1.5";
        controller.showFence(fence);
        assertEquals(1, map.getElementGroup("fencePolygon").size());
    }

    @Test
    public void wideFenceGetsAZoomBelowTheDefault() {
        float level = CommonFenceController.getBestLevelInFenceController(14f, map(), new LatLng(30.1, 120.1),
                new Padding(), fence());
        assertTrue("zoom " + level, level > 0 && level < 14f);
    }
}
