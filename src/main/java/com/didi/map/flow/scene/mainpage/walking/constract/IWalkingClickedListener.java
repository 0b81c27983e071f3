package com.didi.map.flow.scene.mainpage.walking.constract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.walking.model.WalkingDestInfo;

/** Told when the walking destination's marker or its info window is tapped. */
public interface IWalkingClickedListener {
    boolean onMarkerClick(Marker marker, WalkingDestInfo destInfo);

    void onInfoWindowClick(Marker marker, WalkingDestInfo destInfo);
}
