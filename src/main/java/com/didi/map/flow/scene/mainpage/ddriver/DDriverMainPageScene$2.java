/*
 * Marker click listener that ties one map marker to its driver. A click is forwarded with that
 * driver to driverClickedListener, whose result is returned; without a listener it returns false.
 */
package com.didi.map.flow.scene.mainpage.ddriver;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.ddriver.model.DriverMarker;

class DDriverMainPageScene$2 implements Map.OnMarkerClickListener {
    DDriverMainPageScene scene;
    DriverMarker driverMarker;

    @Override
    public boolean onMarkerClick(Marker marker) {
        if(null != scene.param.driverClickedListener){
            return scene.param.driverClickedListener.onDriverClicked(marker, driverMarker.driver);
        }
        return false;
    }
}
