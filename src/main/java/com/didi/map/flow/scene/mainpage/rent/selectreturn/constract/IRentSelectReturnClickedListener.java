package com.didi.map.flow.scene.mainpage.rent.selectreturn.constract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.model.RentSelectReturnInfo;

/** Told when a return place's marker is tapped; returns true when it handled the tap. */
public interface IRentSelectReturnClickedListener {
    boolean onClicked(Marker marker, RentSelectReturnInfo info);
}
