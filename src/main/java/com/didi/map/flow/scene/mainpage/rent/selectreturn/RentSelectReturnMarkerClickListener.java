/*
 * Forwards a tap on a return-point marker to the scene's clicked listener, passing a copy of the
 * info stored under the point's address.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.constract.IRentSelectReturnClickedListener;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.model.RentSelectReturnInfo;

class RentSelectReturnMarkerClickListener implements Map.OnMarkerClickListener {
    RentSelectReturnInfo info;
    /**
     * Both info and scene, with its param, must be set before the map calls onMarkerClick, or the
     * lookup throws.
     */
    RentSelectReturnPageScene scene;

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (scene.param.clickedListener != null) {
            // Keyed by address, as in the scene; a point removed on leave gives null here and the
            // tap returns false.
            RentSelectReturnPageScene.RentSelectReturnMarker rm = scene.markers.get(info.address);

            IRentSelectReturnClickedListener listener = scene.param.clickedListener;
            if (rm != null && listener != null) {
                return listener.onClicked(marker, new RentSelectReturnInfo(rm.info));
            }
        }
        return false;
    }
}
