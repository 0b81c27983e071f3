/*
 * Bridges a batch-address request to a ResultCallback: success hands back an RpcCommon, and
 * failure passes the IOException to onFailure. The owner, the original param and the callback are
 * held so the reply can be built once the request returns.
 */
package com.sdk.address.address.model;

import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.homecompany.BatchAddressResult;
import com.sdk.poibase.homecompany.OnBatchAddressListener;
import com.sdk.poibase.model.common.RpcCommon;

import java.io.IOException;

class DepartureAddressModel$6 implements OnBatchAddressListener {
    public final DepartureAddressModel owner;
    public final PoiSelectParam param;
    public final ResultCallback callback;

    public DepartureAddressModel$6(DepartureAddressModel departureAddressModel,
                                   PoiSelectParam bkParam,
                                   ResultCallback callback) {
        owner = departureAddressModel;
        param = bkParam;
        this.callback = callback;
    }

    @Override
    public void onBatchResult(BatchAddressResult result) {
        RpcCommon rpcCommon = new RpcCommon();
        // Without a user-info callback on the param, the caller gets a freshly constructed
        // RpcCommon instead of the repository's copy for that uid.
        if (param.getUserInfoCallback != null) {
            //更新后需要获取到完整的common信息
            rpcCommon = owner.addressRepository.getRpcCommon(param.getUserInfoCallback.getUid());
        }

        // A null callback is allowed, and the result is then dropped.
        if (callback != null) {
            callback.onSuccess(rpcCommon);
        }
    }

    @Override
    public void onBatchFail(IOException e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }
}
