/*
 * Adapts an RPC callback to a ResponseListener for trip share info. A successful result string is
 * parsed into the held CommonTripShareInfo, which is then reported as a success or a failure
 * depending on isAvailable. An I/O error instead sets error code -1, a localized network-failure
 * message and the exception before failure is reported. Each path calls onFinish right after
 * onSuccess or onFailure, passing the same object.
 */
package com.zenvinia.onecar.lib.net.http.service;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.business.common.net.model.CommonTripShareInfo;
import com.zenvinia.onecar.lib.net.http.ResponseListener;

import java.io.IOException;

class BaseRequest$1 implements RpcService.Callback {
    public final CommonTripShareInfo shareInfo;
    public final ResponseListener listener;

    public BaseRequest$1(CommonTripShareInfo commonTripShareInfo, ResponseListener responseListener) {
        this.shareInfo = commonTripShareInfo;
        this.listener = responseListener;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast assumes the RPC result is a String; any other type throws ClassCastException
        // before any listener is called.
        this.shareInfo.parse((String) result);
        if (this.shareInfo.isAvailable()) {
            this.listener.onSuccess(this.shareInfo);
            this.listener.onFinish(this.shareInfo);
        } else {
            this.listener.onFailure(this.shareInfo);
            this.listener.onFinish(this.shareInfo);
        }
    }

    // Called when the request fails with an I/O error.
    @Override
    public final void a(IOException e) {
        // The error fields are filled in before the listener is called, so onFailure and onFinish
        // already see the code, message and throwable.
        this.shareInfo.setErrorCode(-1);
        try {
            this.shareInfo.setErrorMsg(GlobalContext.getContext().getResources().getString(R.string.car_net_fail_tip));
        } catch (Exception e2) {
            this.shareInfo.setErrorMsg(GlobalContext.getContext().getResources().getString(R.string.car_net_fail_tip));
        }
        this.shareInfo.setThrowable(e);
        this.listener.onFailure(this.shareInfo);
        this.listener.onFinish(this.shareInfo);
    }
}
