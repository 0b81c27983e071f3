/*
 * Handles the outcome of an intercept-verify request for a pending call. On confirm it records
 * tracking value 1 and resumes sendStatus with the stored interrupt, extendParams, status and
 * callback. On cancel it records 0 and resets the helper. All fields, above all helper, must be
 * set before either method runs.
 */
package com.garvidor.didi.ipcall.manager;

import com.garvidor.didi.ipcall.nmodel.NBaseResponse;
import com.garvidor.didi.ipcall.utils.InterceptVerifyHelper;
import com.garvidor.didi.ipcall.utils.OmegaUtil;

//拦截校验请求的回调
class CallUpNetPhoneHelper$2 implements InterceptVerifyHelper.InterceptVerifyRequestCallback {
    int interrupt;
    String extendParams;
    int status;
    CallUpNetPhoneHelper.NetPhoneStatusCallback callback;
    CallUpNetPhoneHelper helper;

    @Override
    public final void onConfirm(String tag, NBaseResponse baseResponse, String message) {
        OmegaUtil.trackCallCenterCall(helper.sourceType, 1);
        helper.sendStatus(true, this.interrupt, this.extendParams, this.status, null, null, 0, 0L, null, null, this.callback);
    }

    @Override
    public final void onCancel(String tag, NBaseResponse baseResponse, String message) {
        OmegaUtil.trackCallCenterCall(helper.sourceType, 0);
        this.helper.reset();
    }
}
