/*
 * Callback for RutResponse requests with no state. It passes nothing on to other code and returns
 * normally on a non-null reply with errno 0.
 */
package com.didi.unifylogin.externalfunction;

import com.didi.unifylogin.base.net.pojo.response.RutResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class RutCallback implements RpcService.Callback<RutResponse> {

    // every path but a reply with errno 0 ends in a NullPointerException
    @Override
    public void onFailure(IOException e) {
        throw null;
    }

    @Override
    public void onSuccess(RutResponse response) {
        if (null == response) {
            new Exception("response is null");
            throw null;
        }

        // Null was rejected above, so reading errno here is reached only with a reply.
        if (response.errno != 0) {
            new Exception(response.error);
            throw null;
        }
    }
}
