/*
 * Begins a navigation session. It stores the order id, clears each source's last fix, time and
 * span list, then records the start time.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;

class NaviStartTask implements Runnable {

    GpsWeakStatImpl impl;
    String orderId;

    @Override
    public void run() {
        LogHelper.log("onDiDiNaviStart oldState=" + impl.naviStarted);
        impl.naviOrderId = orderId;
        // clear data
        impl.lastDidiLocation = null;
        impl.lastDidiLocationTime = 0;
        impl.didiUnavailableDurations.clear();
        impl.lastAMapLocation = null;
        impl.lastAMapLocationTime = 0;
        impl.aMapUnavailableDurations.clear();
        impl.lastNaviLocation = null;
        impl.lastNaviLocationTime = 0;
        impl.naviUnavailableDurations.clear();
        // reset data
        impl.naviStartTime = System.currentTimeMillis();
        // Set last, so the flag turns on only after the reset; a start during a running session
        // drops that session's spans without reporting them.
        impl.naviStarted = true;
    }
}
