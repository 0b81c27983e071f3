/*
 * Forwards info-window clicks to the scene's clickedListener with a copy of the destination info,
 * doing nothing when either is missing; the four-int callback is left empty.
 */
package com.didi.map.flow.scene.mainpage.walking;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.walking.model.WalkingDestInfo;

class WalkingMainPageScene$6 implements Map.OnInfoWindowClickListener {
    WalkingMainPageScene scene;

    @Override
    public final void a(Marker marker) {
        if (scene.param.clickedListener != null && null != scene.destMarker) {
            scene.param.clickedListener.onInfoWindowClick(marker,
                    new WalkingDestInfo(scene.destMarker.destInfo));
        }
    }

    @Override
    public final void a(int i, int j, int k, int l) {

    }
}
