/*
 * Records one AMap location fix during navigation. A valid fix that arrives after a gap adds an
 * unavailable span through addLocationDurations, then becomes the new previous fix in
 * GpsWeakStatImpl's shared fields.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

import com.amap.api.location.AMapLocation;

class AMapLocationTask implements Runnable {

    GpsWeakStatImpl impl;
    AMapLocation location;

    @Override
    public void run() {
        if (!impl.naviStarted) {
            return;
        }
        if (StatUtils.isValidAMapLocation(location)) {
            impl.addLocationDurations("aloc", impl.naviStartTime, impl.lastAMapLocationTime,
                    StatUtils.distanceBetweenAMap(location, impl.lastAMapLocation),
                    impl.aMapUnavailableDurations);
            // Only valid fixes move the previous-fix state forward, so invalid ones leave the
            // current gap open.
            impl.lastAMapLocation = location;
            impl.lastAMapLocationTime = System.currentTimeMillis();
        }
    }

}
