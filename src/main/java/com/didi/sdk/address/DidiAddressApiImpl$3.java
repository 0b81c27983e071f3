/*
 * Callback for an address fetch: it hands the response's result list, or null when the response is
 * null, to the caller's callback, and on failure notifies the caller and traces the fetch failure.
 */
package com.didi.sdk.address;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.util.TraceUtil;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;

class DidiAddressApiImpl$3 extends ResultCallback {
    ResultCallback callback;
    AddressParam param;

    @Override
    public void success(Object obj) {
        handleResult((RpcAddress) obj);
    }

    private void handleResult(RpcAddress res) {
        // A null response is reported as a success with null, not as a failure.
        if (null == res) {
            if (null != callback) {
                callback.onSuccess(null);
            }
        } else if (null != callback) {
            callback.onSuccess(res.getResult());
        }
    }

    @Override
    public void failure(IOException e) {
        if (callback != null) {
            callback.onFailure(e);
        }
        String errmsg = e == null ? "" : e.toString();
        TraceUtil.traceAddressFetchFailure(param.currentAddress, param.phoneNumber, errmsg);
    }
}
