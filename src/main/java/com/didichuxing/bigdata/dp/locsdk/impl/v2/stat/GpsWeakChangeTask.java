/*
 * Applies one weak-GPS state change: during navigation, a value that differs from mWeak is
 * reported with source 1, and then it is stored.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;

class GpsWeakChangeTask implements Runnable {
    GpsWeakStatImpl impl;
    boolean isWeak;

    public void run() {
        LogHelper.log("onDiDiGpsWeakStateChanged isWeak=" + isWeak);

        if (impl.mNavigating && isWeak != impl.mWeak) {
            impl.reportGpsWeak(isWeak, 1);
        }
        impl.mWeak = isWeak;
    }
}
