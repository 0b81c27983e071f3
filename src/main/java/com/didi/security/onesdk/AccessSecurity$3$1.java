/*
 * Listener for the no-space dialog that AccessSecurity$3 opens when a model download runs short of
 * storage. On click it logs a model-cache load end, timed from the enclosing download's start
 * time, then reports that error to the business callback and shows a toast.
 */
package com.didi.security.onesdk;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.dfbasesdk.act.DialogActivity;

class AccessSecurity$3$1 implements DialogActivity.Listener {
    public final AccessSecurity$3 outer;

    public AccessSecurity$3$1(AccessSecurity$3 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick() {
        // The bury point is built from the enclosing callback's param, so the event carries the
        // same oneId, token and bizCode as the download that ran out of space.
        BuryPoint buryPoint = AccessSecurity.buildBuryPoint(this.outer.param);
        OneSdkError oneSdkError = OneSdkError.MODEL_CACHE_EXCEPTION;
        buryPoint.trackModelLoadEnd(oneSdkError.code, oneSdkError.message, this.outer.startTime);
        OneSdkManager.callbackBusiness(oneSdkError, null);
        ToastHelper.showShortInfo(OneSdkManager.getApplicationContext(), "700017 : 设备内存不足");
    }
}
