/*
 * Callback for recommended addresses: it passes the response's result list, or null for a null
 * response, to the caller's callback, and traces failures with the current address and phone
 * number.
 */
package com.didi.sdk.address;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didi.sdk.address.util.TraceUtil;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;

class DidiAddressApiImpl$2 extends ResultCallback {
    ResultCallback callback;
    AddressParam param;

    @Override
    public void success(Object obj) {
        handleResult((RpcRecommendAddress) obj);
    }

    private void handleResult(RpcRecommendAddress res) {
        ArrayList rpcPoiList = res != null ? res.getResult() : null;
        if (callback != null) {
            callback.onSuccess(rpcPoiList);
        }
    }

    @Override
    public void failure(IOException e) {
        if (callback != null) {
            callback.onFailure(e);
        }
        // The caller's onFailure runs first; the trace then records the error text, or an empty
        // string when the exception is null.
        String errmsg = e == null ? "" : e.toString();
        TraceUtil.traceRecommendFailure(param.currentAddress, param.phoneNumber, errmsg);
    }
}
