/*
 * RPC callback whose outcome changes no state: success does nothing, and a failure only reads the
 * exception message.
 */
package com.didi.security.diface.bioassay;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class DiFaceDetectStrategy$9 implements RpcService.Callback<String> {
    @Override
    public void onSuccess(String str) {
    }

    public DiFaceDetectStrategy$9() {
    }

    @Override
    public void onFailure(IOException iOException) {
        iOException.getMessage();
    }
}
