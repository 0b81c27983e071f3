/*
 * Click listener that looks up the scene's tracked marker by carInfo.carId and passes the clicked
 * marker and that entry's car info to the param's clicked listener. It returns false, meaning
 * unhandled, when there is no listener or no tracked entry. The scene and carInfo fields must be
 * set before any click.
 */
package com.didi.map.flow.scene.mainpage.rent.main;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.rent.main.constract.IRentMainClickedListener;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;

class RentMainPageScene$3 implements Map.OnMarkerClickListener {
    RentMainPageScene scene;
    RentSelectCarInfo carInfo;

        @Override
        public boolean onMarkerClick(Marker marker) {

            if (scene.param.clickedListener != null) {
                RentMainPageScene.RentMainMarker rentMarker = scene.markers.get(carInfo.carId);
                IRentMainClickedListener listener = scene.param.clickedListener;
                if (rentMarker != null && listener != null) {
                    return listener.onMarkerClicked(marker, rentMarker.carInfo);
                }
            }
            return false;
        }
 }
