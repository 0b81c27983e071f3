/*
 * Camera-animation callback for the move to the best view: whether the move finishes or is
 * cancelled, it logs which happened and calls the controller's resetBestViewPadding, so the
 * best-view flag is cleared and the listener notified in both cases.
 */
package com.didi.map.synctrip.sdk.syncv2.base.animator;

import com.didi.common.map.Map;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;

class OnTripAnimatorController$3 implements Map.CancelableCallback {
    public final /* synthetic */ OnTripAnimatorController this$0;

    public OnTripAnimatorController$3(OnTripAnimatorController controller) {
        this.this$0 = controller;
    }

    @Override
    public final void onFinish() {
        SyncTripTraceLog.i("OnTripAnimatorController.doMoveBestView finish");
        this.this$0.resetBestViewPadding();
    }

    @Override
    public final void onCancel() {
        SyncTripTraceLog.i("OnTripAnimatorController.doMoveBestView cancel");
        this.this$0.resetBestViewPadding();
    }
}
