/*
 * Marker click listener that builds a new DrivingDestInfo from the scene's driving marker
 * destination and passes it to clickedListener, returning its result. Without a listener or a
 * marker, it returns false.
 */
package com.didi.map.flow.scene.mainpage.driving;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.driving.model.DrivingDestInfo;

class DrivingMainPageScene$8 implements Map.OnMarkerClickListener {
    DrivingMainPageScene scene;

    @Override
    public boolean onMarkerClick(Marker marker) {
        if(null != scene.param.clickedListener && null != scene.drivingMarker){
            return scene.param.clickedListener.onMarkerClicked(marker,
                    new DrivingDestInfo(scene.drivingMarker.destInfo));
        }
        return false;
    }
}
