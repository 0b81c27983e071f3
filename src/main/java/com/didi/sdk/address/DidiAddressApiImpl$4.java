/*
 * Callback for common addresses: it passes the commonAddresses field, or null for a null response,
 * to the caller's callback, and forwards failures without tracing them.
 */
package com.didi.sdk.address;

import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;

class DidiAddressApiImpl$4 extends ResultCallback {
    ResultCallback callback;

    @Override
    public void success(Object obj) {
        handleResult((RpcCommonAddress) obj);
    }

    private void handleResult(RpcCommonAddress res) {
        if (null == res) {
            if (null != callback) {
                callback.onSuccess(null);
            }
        } else if (null != callback) {
            callback.onSuccess(res.commonAddresses);
        }
    }

    @Override
    public void failure(IOException e) {
        if (null != callback) {
            callback.onFailure(e);
        }
    }
}
