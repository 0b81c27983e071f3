/*
 * Route searcher with a SearchCallback that holds its Helper in a field so it stays reachable,
 * then deletes it once the base finalizer has run.
 */
package com.fenrano.hawaii.pedestrian.jni;

import com.fenrano.hawaii.pedestrian.jni.swig.Helper;
import com.fenrano.hawaii.pedestrian.jni.swig.NaviInfo;
import com.fenrano.hawaii.pedestrian.jni.swig.RouteSearcher;
import com.fenrano.hawaii.pedestrian.jni.swig.SearchCallback;
import com.fenrano.hawaii.pedestrian.jni.swig.UserInfo;

public class RouteSearcherNative extends RouteSearcher {
    public final Helper helper;
    /**
     * The arguments go unchanged to the base constructor.
     */
    public RouteSearcherNative(Helper helper, SearchCallback callback, UserInfo user, NaviInfo naviInfo) {
        super(helper, callback, user, naviInfo);
        this.helper = helper;
    }

    @Override
    public void finalize() {
        super.finalize();
        helper.delete();
    }
}
