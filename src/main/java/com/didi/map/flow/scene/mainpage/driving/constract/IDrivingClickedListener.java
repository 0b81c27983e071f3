package com.didi.map.flow.scene.mainpage.driving.constract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.driving.model.DrivingDestInfo;

/** Told when the driving destination's marker or its info window is tapped. */
public interface IDrivingClickedListener {
    boolean onMarkerClicked(Marker marker, DrivingDestInfo destInfo);

    void onInfoWindowClicked(Marker marker, DrivingDestInfo destInfo);
}
