/*
 * Forwards a tap on a car marker to the scene's clicked listener, passing a copy of the car info
 * stored under the car's id.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.rent.selectcar.constract.IRentSelectCarClickedListener;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;

class RentSelectCarMarkerClickListener implements Map.OnMarkerClickListener {
    RentSelectCarInfo info;
    /**
     * Both info and scene, with its param, must be set before the map calls onMarkerClick, or the
     * first lookup throws.
     */
    RentSelectCarPageScene scene;

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (scene.param.clickedListener != null) {
            RentSelectCarPageScene.RentSelectCarMarker rm = scene.markers.get(info.carId);

            IRentSelectCarClickedListener listener = scene.param.clickedListener;
            if (rm != null && listener != null) {
                // A copy is handed over, with its own LatLng, so the listener cannot change the
                // position the scene stores.
                return listener.onClicked(marker, new RentSelectCarInfo(rm.info));
            }
        }
        // Reached when no listener is set or the car id has no entry, for example after leave has
        // emptied the marker map.
        return false;
    }
}
