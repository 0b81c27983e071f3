/*
 * Camera-animation callback that only traces; onFinish and onCancel write the identical line, so
 * the log does not tell a finished zoom from a cancelled one.
 */
package com.didi.map.synctrip.sdk.syncv2.base.animator;

import com.didi.common.map.Map;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;

class OnTripAnimatorController$2$1 implements Map.CancelableCallback {

    @Override
    public final void onFinish() {
        SyncTripTraceLog.i("OnTripAnimatorController.doBestLevelView finish");
    }

    @Override
    public final void onCancel() {
        SyncTripTraceLog.i("OnTripAnimatorController.doBestLevelView finish");
    }

    public OnTripAnimatorController$2$1() {}
}
