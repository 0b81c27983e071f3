/*
 * Generic callback for any BaseResponse subtype with no state; its success path ignores the reply.
 */
package com.didi.unifylogin.externalfunction;

import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class ThrowingCallback<T extends BaseResponse> implements RpcService.Callback<T> {

    // failure ends in a NullPointerException
    @Override
    public void onFailure(IOException e) {
        throw null;
    }

    @Override
    public void onSuccess(T baseResponse) {
    }
}
