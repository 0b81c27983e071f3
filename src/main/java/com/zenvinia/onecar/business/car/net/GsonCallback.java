/*
 * Adapts an RPC string callback to a GsonResponseListener. The response body is converted into an
 * instance of responseClass through GSonUtil and passed to onSuccess. A conversion error or a
 * transport failure reports -1 to onFailure.
 */
package com.zenvinia.onecar.business.car.net;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.sdk.sidebar.util.GSonUtil;

import java.io.IOException;

class GsonCallback implements RpcService.Callback<String> {

    /**
     * Package-private fields that the creator sets before the call runs; responseClass chooses the
     * conversion target.
     */
    Class responseClass;
    GsonResponseListener listener;

    @Override
    public void onSuccess(String response) {
        handleResponse(response);

    }

    private void handleResponse(String response) {
        LogUtil.logDebug(response);
        Object success;
        try {
            success = GSonUtil.fromJson(response, responseClass);
        } catch (Exception e) {
            listener.onFailure(-1);
            listener.onFinish();
            return;
        }
        // Only the success path tolerates a null listener; the conversion-error path and onFailure
        // call the listener directly.
        if (null == listener) {
            return;
        }
        listener.onSuccess(success);
        listener.onFinish();
    }

    @Override
    public void onFailure(IOException ioe) {
        listener.onFailure(-1);
        listener.onFinish();
    }
}
