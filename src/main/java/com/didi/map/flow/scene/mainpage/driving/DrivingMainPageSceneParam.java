/*
 * Parameters for the driving scene: the query for driving and location data, the listener for
 * marker and info-window clicks, and the listener told of city changes on the main thread.
 */
package com.didi.map.flow.scene.mainpage.driving;

import com.didi.map.flow.scene.global.ICitySelectedListener;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.driving.constract.IDrivingClickedListener;
import com.didi.map.flow.scene.mainpage.driving.constract.IDrivingQuery;

public class DrivingMainPageSceneParam extends MainPageSceneParam {

    public IDrivingQuery query;
    public IDrivingClickedListener clickedListener;
    public ICitySelectedListener citySelectedListener;
}
