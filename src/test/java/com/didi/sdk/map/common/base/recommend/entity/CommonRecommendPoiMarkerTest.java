package com.didi.sdk.map.common.base.recommend.entity;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A recommended pick-up point's bubble side, as the overlap pass turns it. (Map engine stand-in.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonRecommendPoiMarkerTest {

    @Test
    public void turnedBackToTheRightRebuildsOnApply() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.setMapVendor(MapVendor.DIDI);
        CommonRecommendPoiMarker marker = new CommonRecommendPoiMarker(RuntimeEnvironment.getApplication(),
                mapView.getMap(), "departure");
        marker.setAddressName("North Gate");
        marker.showMarker(30.0, 120.0);
        marker.setDirection(0); // turned left at once
        marker.handler(1);      // a later pass turns it back to the right
        marker.apply();
        assertTrue("anchor " + marker.marginPercent, marker.marginPercent < 0.5f);
    }
}
