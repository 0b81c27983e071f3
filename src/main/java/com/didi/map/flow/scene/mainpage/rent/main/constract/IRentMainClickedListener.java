package com.didi.map.flow.scene.mainpage.rent.main.constract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;

/** Told when a car's marker is tapped on the rental main page; returns true when handled. */
public interface IRentMainClickedListener {
    boolean onMarkerClicked(Marker marker, RentSelectCarInfo carInfo);
}
