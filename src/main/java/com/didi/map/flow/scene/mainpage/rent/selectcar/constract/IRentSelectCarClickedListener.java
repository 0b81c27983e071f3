package com.didi.map.flow.scene.mainpage.rent.selectcar.constract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;

/** Told when a car's marker is tapped; returns true when it handled the tap. */
public interface IRentSelectCarClickedListener {
    boolean onClicked(Marker marker, RentSelectCarInfo info);
}
