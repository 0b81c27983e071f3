/*
 * Callback for an address search response: it merges the result list with the sub-POI and cross
 * lists, passes the merged list to the caller's callback, and on failure notifies the caller and
 * then traces the failure.
 */
package com.didi.sdk.address;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.util.TraceUtil;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.io.IOException;
import java.util.ArrayList;

class DidiAddressApiImpl$1 extends ResultCallback {
    ResultCallback callback;
    AddressParam param;

    @Override
    public void success(Object obj) {
        handleResult((RpcAddress) obj);
    }

    private void handleResult(RpcAddress res) {
        ArrayList rpcPoiList = new ArrayList<>();
        if (res != null) {
            // Example: result [A,B,C], crossList [X], subPoiList [S]; inserting at index 1 gives
            // [A,X,B,C] and then [A,S,X,B,C], so sub-POIs come right after the first result.
            rpcPoiList.addAll(res.getResult());

            if (!CollectionUtil.isEmpty(res.getCrossList())) {
                rpcPoiList.addAll(1, res.getCrossList());
            }

            if (!CollectionUtil.isEmpty(res.getSubPoiList())) {
                rpcPoiList.addAll(1, res.getSubPoiList());
            }

        }
        // A null response still yields an empty list, not null.
        if (callback != null) {
            callback.onSuccess(rpcPoiList);
        }
    }


    @Override
    public void failure(IOException e) {
        if (callback != null) {
            callback.onFailure(e);
        }
        // The caller is notified before tracing, and a null exception is traced as an empty
        // message.
        String errmsg = e == null ? "" : e.toString();
        TraceUtil.traceAddressSearchFailure(param.currentAddress, param.targetAddress, param.phoneNumber, errmsg);
    }
}
