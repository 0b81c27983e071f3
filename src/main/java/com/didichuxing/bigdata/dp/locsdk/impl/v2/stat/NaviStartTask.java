/*
 * Begins a navigation session: stores the order id and resets each source's last fix, last-fix
 * time and gap list.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;

class NaviStartTask implements Runnable {
    GpsWeakStatImpl impl;
    String oid;


    public void run() {
        LogHelper.log("onDiDiNaviStart oldState=" + impl.mNavigating);
        impl.mNaviOid = oid;

        impl.mLastDidiLocation = null;
        impl.mLastDidiTime = 0;
        impl.didiDurations.clear();

        impl. mLastAmapLocation = null;
        impl.mAmapTime = 0;
        impl.amapDurations.clear();

        impl.mLastNaviLocation = null;
        impl.mNaviTime = 0;
        impl.naviDurations.clear();

        // The start time is written before the volatile mNavigating flag, so a reader that sees
        // the flag also sees this session's start.
        impl.mNaviStartTime = System.currentTimeMillis();
        impl.mNavigating = true;
    }
}
