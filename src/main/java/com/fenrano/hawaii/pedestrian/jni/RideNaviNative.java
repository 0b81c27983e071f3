/*
 * Riding navigator that keeps its Helper reachable in a field, logs the option's vehicle type on
 * creation, and deletes the helper when finalized.
 */
package com.fenrano.hawaii.pedestrian.jni;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.fenrano.hawaii.pedestrian.jni.swig.Helper;
import com.fenrano.hawaii.pedestrian.jni.swig.NaviOption;
import com.fenrano.hawaii.pedestrian.jni.swig.ResourceLoader;
import com.fenrano.hawaii.pedestrian.jni.swig.RideNavi;
import com.fenrano.hawaii.pedestrian.jni.swig.UserInfo;

public class RideNaviNative extends RideNavi {
    public final Helper helper;

    public RideNaviNative(Helper helper, ResourceLoader resourceLoader, long engine,
                          UserInfo user, NaviOption option) {
        super(helper, resourceLoader, engine, user, option);
        this.helper = helper;
        // Logs the vehicle type actually handed to the native navigator, matching the log written
        // by setNaviVehicleBicycle.
        SystemUtils.log(Log.INFO, "ride-navi-bicycle", "bicycle : " + option.getVehicleType(), null);
    }

    @Override
    public void finalize() {
        // The helper is deleted only after the base finalizer has run.
        super.finalize();
        helper.delete();
    }
}
