/*
 * Parameters for the driver scene: the query that fetches drivers for an address, and the listener
 * told when a driver marker is clicked.
 */
package com.didi.map.flow.scene.mainpage.ddriver;

import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.ddriver.contract.IDriverClickedListener;
import com.didi.map.flow.scene.mainpage.ddriver.contract.IDriverQuery;

public class DDriverMainPageSceneParam extends MainPageSceneParam {
    public IDriverQuery driverQuery;
    public IDriverClickedListener driverClickedListener;
}
