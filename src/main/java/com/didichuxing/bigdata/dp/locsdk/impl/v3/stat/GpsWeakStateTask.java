/*
 * Applies a new weak-GPS state. During navigation, a change from the stored state sends a reason 1
 * weak event; the new state is stored in every case.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;

class GpsWeakStateTask implements Runnable {

    GpsWeakStatImpl impl;
    boolean weak;

    @Override
    public void run() {
        LogHelper.log("onDiDiGpsWeakStateChanged isWeak=" + weak);
        if (impl.naviStarted) {
            if (weak != impl.gpsWeak) {
                impl.reportWeakEvent(weak, 1);
            }
        }
        impl.gpsWeak = weak;
    }
}
