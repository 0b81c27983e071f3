/*
 * Turns off buildings, traffic, compass, rotate and tilt gestures, the scale view and zoom
 * controls once the map is ready; enter registers it through getMapAsync. A null map or null UI
 * settings leaves the map unchanged.
 */
package com.didi.map.flow.scene.mainpage.beatles;

import com.didi.common.map.Map;
import com.didi.common.map.OnMapReadyCallBack;

class BeatlesMapReadyCallback implements OnMapReadyCallBack {
    @Override
    public void onMapReady(Map map) {
        if (map == null || map.getUiSettings() == null) {
            return;
        }
        map.setBuildingsEnabled(false);
        map.setTrafficEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setScaleViewEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
    }
}
