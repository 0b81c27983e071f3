/*
 * Pedestrian navigator that keeps its Helper in a field and deletes it when this object is
 * finalized.
 */
package com.fenrano.hawaii.pedestrian.jni;

import com.fenrano.hawaii.pedestrian.jni.swig.Helper;
import com.fenrano.hawaii.pedestrian.jni.swig.NaviOption;
import com.fenrano.hawaii.pedestrian.jni.swig.PedestrianNavi;
import com.fenrano.hawaii.pedestrian.jni.swig.ResourceLoader;
import com.fenrano.hawaii.pedestrian.jni.swig.UserInfo;

public class PedestrianNaviNative extends PedestrianNavi {
    /**
     * Holding the helper here keeps it reachable for as long as the navigator.
     */
    public final Helper helper;
    public PedestrianNaviNative(Helper helper, ResourceLoader resourceLoader, long engine,
                                UserInfo user, NaviOption option) {
        super(helper, resourceLoader, engine, user, option);
        this.helper = helper;
    }

    @Override
    public void finalize() {
        // The base finalizer runs first, so the helper is deleted only afterwards.
        super.finalize();
        helper.delete();
    }
}
