/*
 * Ends a navigation session. It closes each source's open gap, sends the unavailable event, then
 * clears the weak state and the navigation flag.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;

class NaviStopTask implements Runnable {

    GpsWeakStatImpl impl;

    @Override
    public void run() {
        LogHelper.log("onDiDiNaviStop oldState=" + impl.naviStarted);
        // A stop with no running session reports nothing. The span lists stay as they are until
        // the next NaviStartTask clears them.
        if (!impl.naviStarted) {
            return;
        }
        impl.addNaviStopDurations("dloc", impl.naviStartTime, impl.lastDidiLocationTime,
                impl.didiUnavailableDurations);
        impl.addNaviStopDurations("aloc", impl.naviStartTime, impl.lastAMapLocationTime,
                impl.aMapUnavailableDurations);
        impl.addNaviStopDurations("anavi", impl.naviStartTime, impl.lastNaviLocationTime,
                impl.naviUnavailableDurations);
        // report
        impl.reportUnavailableEvent();
        // reset data
        impl.gpsWeak = false;
        impl.naviStarted = false;
    }
}
