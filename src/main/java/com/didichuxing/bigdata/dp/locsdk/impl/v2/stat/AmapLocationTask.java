/*
 * Handles one AMapLocation fix during navigation: a valid GPS fix is checked for a gap against the
 * previous fix and then becomes the previous fix. The impl and aMapLocation fields must be set
 * before run.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

import com.amap.api.location.AMapLocation;

class AmapLocationTask implements Runnable {
    GpsWeakStatImpl impl;
    AMapLocation aMapLocation;

    public void run() {
        if (!impl.mNavigating) {
            return;
        }

        if (!StatUtils.isValidAmapLocation(aMapLocation)) {
            return;
        }

        impl.addLocDurations("aloc", impl.mNaviStartTime, impl.mAmapTime,
                StatUtils.distanceBetweenAmap(aMapLocation, impl.mLastAmapLocation),
                impl.amapDurations);
        impl.mLastAmapLocation = aMapLocation;
        impl.mAmapTime = System.currentTimeMillis();
    }
}
