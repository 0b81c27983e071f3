/*
 * Ends a navigation session: closes each source's trailing gap and sends the unavailable report,
 * which must follow those gaps, then clears both flags.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;

class NaviStopTask implements Runnable {
    GpsWeakStatImpl impl;

    public void run() {
        LogHelper.log("onDiDiNaviStop oldState=" + impl.mNavigating);
        if (!impl.mNavigating) {
            return;
        }

        impl.addStopDurations("dloc", impl.mNaviStartTime, impl.mLastDidiTime, impl.didiDurations);
        impl.addStopDurations("aloc", impl.mNaviStartTime, impl.mAmapTime, impl.amapDurations);
        impl.addStopDurations("anavi", impl.mNaviStartTime, impl.mNaviTime, impl.naviDurations);

        impl.reportGpsUnavailable();

        impl.mWeak = false;
        impl.mNavigating = false;
    }
}
