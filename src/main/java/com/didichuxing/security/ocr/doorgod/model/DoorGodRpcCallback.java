/*
 * Turns this service's two-level response into calls to the subclass. Transport failures, a null
 * body, a non-200 apiCode and a null data block all end in onFailed. A data block is split by its
 * business code into onBizOk or onBizFail, and onBizFail forwards to onFailed unless it is
 * overridden.
 */
package com.didichuxing.security.ocr.doorgod.model;

import com.didi.safety.onesdk.OneSdkError;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.io.Serializable;

/**
 * 基础的RPC Callback
 */
public abstract class DoorGodRpcCallback<T extends DoorGodResponse<? extends Serializable>,
        R extends BaseInnerResult> implements RpcService.Callback<DoorGodResponse<R>> {

    /**
     * Holds the result of the latest response that carried a data block. It is set before either
     * business handler runs, whether the code meant success or not.
     */
    protected R respResult;

    @Override
    public void onFailure(IOException e) {
        onFailed(OneSdkError.NET_EXCEPTION.code, e.getMessage());
    }

    @Override
    public void onSuccess(DoorGodResponse<R> response) {
        if (response == null) {
            onFailed(OneSdkError.PARSE_JSON_EXCEPTION.code, "resp==null!!!");
            return;
        }
        int apiCode = response.apiCode;
        if (apiCode == 200) {
            DoorGodResponse.Data<R> data = response.data;
            if (data != null) {
                respResult = data.result;
                int code = data.code;
                String message = data.message;
                // 100000 is the only business code treated as success; any other code goes to
                // onBizFail together with the server message.
                if (code == 100000) {
                    this.onBizOk(respResult);
                } else {
                    this.onBizFail(code, message);
                }
                return;
            }
        }

        if (apiCode != 200) {
            this.onFailed(OneSdkError.NET_EXCEPTION.code, "apiCode=" + apiCode);
        } else {
            this.onFailed(OneSdkError.PARSE_JSON_EXCEPTION.code, "resp.data==null!!!");
        }
    }

    public abstract void onBizOk(R respResult);

    public void onBizFail(int errno, String errmsg) {
        this.onFailed(errno, errmsg);
    }

    public abstract void onFailed(int errno, String errmsg);
}
