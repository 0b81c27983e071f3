/*
 * Riding route searcher that holds its Helper in a field, keeping it reachable while the searcher
 * lives, and deletes it after the base finalizer runs.
 */
package com.fenrano.hawaii.pedestrian.jni;

import com.fenrano.hawaii.pedestrian.jni.swig.Helper;
import com.fenrano.hawaii.pedestrian.jni.swig.NaviInfo;
import com.fenrano.hawaii.pedestrian.jni.swig.RideRouteSearcher;
import com.fenrano.hawaii.pedestrian.jni.swig.RideSearchCallback;
import com.fenrano.hawaii.pedestrian.jni.swig.UserInfo;

public class RideRouteSearcherNative extends RideRouteSearcher {
    public final Helper helper;
    /**
     * The callback, user and navi info go unchanged to the base constructor.
     */
    public RideRouteSearcherNative(Helper helper, RideSearchCallback callback, UserInfo user, NaviInfo naviInfo) {
        super(helper, callback, user, naviInfo);
        this.helper = helper;
    }

    @Override
    public void finalize() {
        super.finalize();
        helper.delete();
    }
}
