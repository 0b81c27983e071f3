package com.didi.sdk.map.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My-location marker job: the SPI marker draws the user's position as arrow + avatar (plus accuracy circle) on the
 * map, turns the arrow to the heading only once placed, hides and removes itself. (The map engine is the in-memory
 * stand-in.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLocationMarkerTest {

    @Test
    public void positionHeadingVisibilityAndRemoval() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(page);
        mapView.setMapVendor(MapVendor.DIDI);
        Map map = mapView.getMap();
        MyLocationMarker marker = ServiceLoader.load(MyLocationMarker.class).get().init(page, map);
        // the map SDK's options carry info-window options; the stand-in MarkerOptions starts without them
        marker.locationOptions.infoWindowOptions(new MarkerInfoWindowOptions());
        marker.avatarOptions.infoWindowOptions(new MarkerInfoWindowOptions());

        assertFalse(marker.updateArrowRotateAngle(90f)); // nothing placed yet
        assertFalse(marker.isVisible());

        LatLng here = new LatLng(30.25, 120.16);
        marker.updatePosition(here);
        assertTrue(marker.isVisible());
        assertEquals(here.latitude, marker.locationMarker.getPosition().latitude, 1e-9);
        assertEquals(here.longitude, marker.avatarMarker.getPosition().longitude, 1e-9);
        assertNotNull(marker.accuracyCircle);
        assertTrue(marker.updateArrowRotateAngle(90f));
        assertEquals(90f, marker.locationMarker.getRotation(), 1e-3);

        marker.setVisible(false);
        assertFalse(marker.isVisible());
        assertNull(marker.accuracyCircle); // hiding drops the circle
        marker.setVisible(true);
        assertTrue(marker.isVisible());
        assertNotNull(marker.accuracyCircle);

        marker.removeSelf();
        assertNull(marker.locationMarker);
        assertNull(marker.avatarMarker);
        assertNull(marker.accuracyCircle);
    }

    @Test
    public void locationErrorShowsPinWithCircleSwitchOff() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(page);
        mapView.setMapVendor(MapVendor.DIDI);
        MyLocationMarker marker = ServiceLoader.load(MyLocationMarker.class).get().init(page, mapView.getMap());
        marker.locationOptions.infoWindowOptions(new MarkerInfoWindowOptions());
        marker.avatarOptions.infoWindowOptions(new MarkerInfoWindowOptions());
        marker.showAccuracyCircle = false; // the remote accuracy-circle switch is off

        marker.notifyLocationError(30.25, 120.16);
        assertTrue(marker.isVisible()); // the error pin shows at the given point
        assertEquals(30.25, marker.locationMarker.getPosition().latitude, 1e-9);
    }
}
