/*
 * Resumes a RecoveryNavigateTask once the map, re-created for a vendor switch, is ready, by
 * logging and calling its navigateToTarget.
 */
package com.zenvinia.onecar.business.car.recovery;

import com.didi.common.map.Map;
import com.didi.common.map.OnMapReadyCallBack;
import com.zenvinia.onecar.utils.LogUtil;

class RecoveryMapReadyCallback implements OnMapReadyCallBack {

    final RecoveryNavigateTask task;

    RecoveryMapReadyCallback(RecoveryNavigateTask task) {
        this.task = task;
    }


    @Override
    public final void onMapReady(Map map) {
        LogUtil.logDebugRemote("RecoveryDetail onMapReady");
        task.navigateToTarget();
    }
}
