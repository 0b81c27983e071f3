/*
 * Adapts an RPC callback to a ResponseListener by filling one shared BaseObject and then calling
 * the listener. On a network failure the object gets a localized message and the exception. On a
 * reply the string is parsed into the object, and isAvailable picks the listener path. With a null
 * listener only the object changes.
 */
package com.zenvinia.onecar.business.car.net;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.lib.net.http.ResponseListener;
import com.zenvinia.sdk.push.http.BaseObject;

import java.io.IOException;

class BaseRequest$1 implements RpcService.Callback {
    public final BaseObject result;
    public final ResponseListener listener;

    public BaseRequest$1(BaseObject baseObject, ResponseListener responseListener) {
        this.result = baseObject;
        this.listener = responseListener;
    }

    @Override
    public final void onFailure(IOException e) {
        // On a network failure the listener gets onFailure then onFinish. Error
        // code -1 and the throwable mark the failure.
        this.result.setErrorCode(-1);
        try {
            // Fetching the string resource may throw, and the catch lets the listener still be
            // called.
            this.result.setErrorMsg(GlobalContext.getContext().getString(R.string.car_net_fail_tip));
        } catch (Exception ignored) {
            // the error message stays unset
        }
        this.result.setThrowable(e);
        ResponseListener responseListener = this.listener;
        if (responseListener != null) {
            responseListener.onFailure(this.result);
            responseListener.onFinish(this.result);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // The reply must be a String, or a ClassCastException stops here before parsing or any
        // listener call.
        String result = (String) obj;
        this.result.parse(result);
        ResponseListener responseListener = this.listener;
        if (responseListener != null) {
            // A reply that parses but is not available still goes to onFailure.
            if (!this.result.isAvailable()) {
                responseListener.onFailure(this.result);
                responseListener.onFinish(this.result);
            } else {
                responseListener.onSuccess(this.result);
                responseListener.onFinish(this.result);
            }
        }
    }
}
