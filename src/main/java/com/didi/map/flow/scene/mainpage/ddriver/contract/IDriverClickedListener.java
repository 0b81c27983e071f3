package com.didi.map.flow.scene.mainpage.ddriver.contract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.ddriver.model.DDriver;

/** Told when a driver's marker is tapped; returns true when it handled the tap. */
public interface IDriverClickedListener {
    boolean onDriverClicked(Marker marker, DDriver driver);
}
