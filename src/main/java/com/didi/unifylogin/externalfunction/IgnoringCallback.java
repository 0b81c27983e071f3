/*
 * Callback for any BaseResponse subtype that ignores both success and failure.
 */
package com.didi.unifylogin.externalfunction;

import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class IgnoringCallback<T extends BaseResponse> implements RpcService.Callback<T>{

    @Override
    public void onFailure(IOException e) { }

    @Override
    public void onSuccess(T t) { }
}
