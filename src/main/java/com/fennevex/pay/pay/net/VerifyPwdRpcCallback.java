/*
 * Adapts rpc results to the password-verification callback. A transport failure becomes error code
 * -1 with a fixed message. A JSON response is copied into a FinPayVerifyBaseResponse, and its
 * isSuccess decides between onSuccess and onError with the server's errno and errmsg.
 */
package com.fennevex.pay.pay.net;

import com.didichuxing.foundation.rpc.RpcService;
import com.fennevex.pay.pay.net.response.FinPayVerifyBaseResponse;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Turns the rpc result into a {@link FinPayVerifyHttpManager.VerifyPwdCallback} call.
 */
class VerifyPwdRpcCallback implements RpcService.Callback {
    public final FinPayVerifyHttpManager.VerifyPwdCallback callback;

    public VerifyPwdRpcCallback(FinPayVerifyHttpManager.VerifyPwdCallback verifyPwdCallback) {
        this.callback = verifyPwdCallback;
    }

    @Override
    public final void onFailure(IOException e) {
        // When the wrapped callback is null, both outcomes do nothing.
        FinPayVerifyHttpManager.VerifyPwdCallback verifyPwdCallback = this.callback;
        if (verifyPwdCallback != null) {
            verifyPwdCallback.onError(-1, "网络请求失败");
        }
    }

    @Override
    public final void onSuccess(Object response) {
        // Expects the rpc layer to deliver a JSONObject; any other type throws ClassCastException.
        JSONObject jsonObject = (JSONObject) response;
        if (this.callback != null) {
            FinPayVerifyBaseResponse finPayVerifyBaseResponse = new FinPayVerifyBaseResponse();
            // Missing keys become 0, an empty string and null.
            finPayVerifyBaseResponse.errno = jsonObject.optInt("errno");
            finPayVerifyBaseResponse.errmsg = jsonObject.optString("errmsg");
            finPayVerifyBaseResponse.data = jsonObject.optJSONObject("data");
            if (finPayVerifyBaseResponse.isSuccess()) {
                this.callback.onSuccess(finPayVerifyBaseResponse);
            } else {
                this.callback.onError(finPayVerifyBaseResponse.errno, finPayVerifyBaseResponse.errmsg);
            }
        }
    }
}
