/*
 * Settings for the car-selection scene: the listener asked for nearby cars once the location is
 * ready, and the listener told when a car marker is tapped.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar;

import com.didi.map.flow.scene.mainpage.rent.internal.RentBaseSceneParam;
import com.didi.map.flow.scene.mainpage.rent.selectcar.constract.IRentSelectCarClickedListener;
import com.didi.map.flow.scene.mainpage.rent.selectcar.constract.IRentSelectCarQuery;

public class RentSelectCarSceneParam extends RentBaseSceneParam {
    /**
     * 查询附近可用车辆
     */
    public IRentSelectCarQuery queryListener;
    /**
     * 点击某辆车.
     */
    public IRentSelectCarClickedListener clickedListener;


}
