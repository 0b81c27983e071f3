/*
 * Keeps a location marker and a heading marker on a map in step with location fixes and compass
 * readings. updateLocation moves both markers to each new fix and creates them on first use once
 * map is set. onOrientationUpdated turns the heading marker only when the azimuth moves by more
 * than 5 degrees.
 */
package com.sdk.address;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.sensor.OrientationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class MyLocation implements OrientationListener {

    private Map map;
    private Marker locationMarker;
    private Marker headingMarker;
    private MarkerOptions locationOptions;
    private MarkerOptions headingOptions;
    private DIDILocation lastLocation;

    public final void updateLocation(DIDILocation location) {
        // The last fix is stored even when it is null, before the null check returns.
        lastLocation = location;
        if (location == null) {
            return;
        }

        // 更新我的位置
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        if (locationMarker != null) {
            // An equal position skips setPosition, so repeated identical fixes leave the marker
            // alone.
            if (!position.equals(locationMarker.getPosition())) {
                locationOptions.position(position);
                locationMarker.setPosition(position);
            }
        } else {
            if (map != null) {
                locationOptions.position(position);
                locationMarker = map.addMarker(locationOptions);
            }
        }

        // 更新罗盘
        if (headingMarker != null) {
            if (!position.equals(headingMarker.getPosition())) {
                headingOptions.position(position);
                headingMarker.setPosition(position);
            }
        } else {
            if (map != null) {
                headingOptions.position(position);
                headingMarker = map.addMarker(headingOptions);
            }
        }
    }

    @Override
    public final void onOrientationUpdated(float azimuth, float pitch, float roll) {
        // Does nothing until the heading marker exists. Example: with the marker at 10, an azimuth
        // of 14 differs by 4 and is ignored, while 16 differs by 6 and turns it; the difference is
        // not wrapped, so 359 against 1 counts as 358.
        if (headingOptions != null && headingMarker != null && Math.abs(azimuth - headingMarker.getRotation()) > 5) {
            headingOptions.rotation(azimuth);
            headingMarker.setRotation(headingOptions.getRotation());
            headingMarker.setIcon(headingOptions.getIcon());
        }
    }
}
