/*
 * Callback for BaseResponse requests; on success it reads the reply's errno and goes no further,
 * and on failure it does nothing.
 */
package com.didi.unifylogin.externalfunction;

import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class ErrnoCallback implements RpcService.Callback<BaseResponse> {

    public ErrnoCallback() {
        super();
    }

    @Override
    public void onFailure(IOException e) {//访问网络失败

    }

    @Override
    public void onSuccess(BaseResponse response) { //网络请求成功

        int errno = response.errno;
    }
}
