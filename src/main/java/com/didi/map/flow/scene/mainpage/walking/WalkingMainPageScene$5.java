/*
 * Forwards marker clicks to the scene's clickedListener with a fresh copy of the current
 * destination info; without a listener or destination marker it returns false.
 */
package com.didi.map.flow.scene.mainpage.walking;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.walking.model.WalkingDestInfo;

class WalkingMainPageScene$5 implements Map.OnMarkerClickListener {
    WalkingMainPageScene scene;

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (scene.param.clickedListener != null && null != scene.destMarker) {
            return scene.param.clickedListener.onMarkerClick(marker,
                    new WalkingDestInfo(scene.destMarker.destInfo));
        }
        return false;
    }
}
