/*
 * Native navigation options that start with no manual start point and the default scene; setScene
 * and setManualStartPoint come from the base class.
 */
package com.fenrano.hawaii.pedestrian.jni;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.fenrano.hawaii.pedestrian.base.INaviOption;
import com.fenrano.hawaii.pedestrian.jni.swig.NaviOption;

public class NaviOptionNative extends NaviOption implements INaviOption {
    public NaviOptionNative() {
        super();
        setManualStartPoint(false);
        setScene(NAVI_SCENE_DEFAULT);
    }

    /**
     * Logs, then stores the vehicle type, e.g. 2 for NAVI_VEHICLE_E_BICYCLE.
     */
    @Override
    public void setNaviVehicleBicycle(int type) {
        SystemUtils.log(Log.INFO, "ride-navi-bicycle", "bicycle : " + type, null);
        this.setVehicleType(type);
    }
}
