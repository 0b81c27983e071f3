/*
 * RPC callback that sends a successful response through PayHttpManager's JSON parsing path and
 * maps any transport failure to error "-1". The callback and manager fields must be set before the
 * request completes, since both handlers read them.
 */
package com.didi.payment.base.net.impl;

import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.zenvinia.rider.R;

import java.io.IOException;

/**
 * rpc回调
 */
class PayHttpManager$3 implements Rpc.Callback<HttpRpcRequest, HttpRpcResponse> {
    HttpCallback callback;
    PayHttpManager manager;

    @Override
    public final void onSuccess(HttpRpcResponse response) {
        handleSuccess(response);
    }

    @Override
    public final void onFailure(HttpRpcRequest request, IOException exception) {
        handleFailure(request, exception);
    }

    private void handleSuccess(HttpRpcResponse response) {
        PayHttpManager.relayResponse(manager, response, callback);
    }

    private void handleFailure(HttpRpcRequest request, IOException exception) {
        // The exception is ignored; every IOException becomes "-1" with the localized network
        // error text.
        PayHttpManager.relayError(manager, new HttpError("-1", manager.context.getResources().getString(R.string.pay_base_network_error)), callback);
    }
}
