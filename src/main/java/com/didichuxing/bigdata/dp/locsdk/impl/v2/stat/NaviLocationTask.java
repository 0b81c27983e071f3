/*
 * Handles one AMapNaviLocation during navigation and records gaps between valid fixes in
 * naviDurations, in the same way as the other location tasks.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

import com.amap.api.navi.model.AMapNaviLocation;

class NaviLocationTask implements Runnable {
    GpsWeakStatImpl impl;
    AMapNaviLocation naviLocation;

    public void run() {
        if (!impl.mNavigating) {
            return;
        }

        // Runs before the validity check, so AMapNaviCenter also sees fixes that are rejected
        // below.
        AMapNaviCenter.getInstance().setNaviLocation(naviLocation);

        if (!StatUtils.isValidNaviLocation(naviLocation)) {
            return;
        }

        impl.addLocDurations("anavi", impl.mNaviStartTime, impl.mNaviTime,
                StatUtils.distanceBetweenNavi(naviLocation, impl.mLastNaviLocation),
                impl.naviDurations);
        impl.mLastNaviLocation = naviLocation;
        impl.mNaviTime = System.currentTimeMillis();
    }
}
