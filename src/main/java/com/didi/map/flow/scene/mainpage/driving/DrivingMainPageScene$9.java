/*
 * Info window click listener that reports clicks to clickedListener as marker clicks, with a new
 * DrivingDestInfo built from the scene's driving marker destination. Nothing happens when the
 * listener or the marker is missing.
 */
package com.didi.map.flow.scene.mainpage.driving;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.driving.model.DrivingDestInfo;

class DrivingMainPageScene$9 implements Map.OnInfoWindowClickListener {
    DrivingMainPageScene scene;

    @Override
    public final void onInfoWindowClick(Marker marker) {
        if(null != scene.param.clickedListener && null != scene.drivingMarker){
            scene.param.clickedListener.onMarkerClicked(marker, new DrivingDestInfo(scene.drivingMarker.destInfo));
        }
    }

    /**
     * Reports of the click position are ignored.
     */
    @Override
    public final void onInfoWindowClickLocation(int left, int top, int right, int bottom) {

    }
}
