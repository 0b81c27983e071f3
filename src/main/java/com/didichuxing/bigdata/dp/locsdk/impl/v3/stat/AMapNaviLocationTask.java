/*
 * Handles one AMap navigation location during navigation. It forwards the fix to AMapNaviCenter,
 * then, if the fix is valid, records any gap since the previous valid one in the anavi span list.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

import com.amap.api.navi.model.AMapNaviLocation;

class AMapNaviLocationTask implements Runnable {

    GpsWeakStatImpl impl;
    AMapNaviLocation location;

    @Override
    public void run() {
        if (!impl.naviStarted) {
            return;
        }
        // Forwarded before the validity check, so AMapNaviCenter also receives fixes that are not
        // counted.
        AMapNaviCenter.getInstance().updateLocation(location);
        // record for statistics
        if (StatUtils.isValidNaviLocation(location)) {
            impl.addLocationDurations("anavi", impl.naviStartTime, impl.lastNaviLocationTime,
                    StatUtils.distanceBetweenNavi(location, impl.lastNaviLocation),
                    impl.naviUnavailableDurations);
            impl.lastNaviLocation = location;
            impl.lastNaviLocationTime = System.currentTimeMillis();
        }
    }
}
