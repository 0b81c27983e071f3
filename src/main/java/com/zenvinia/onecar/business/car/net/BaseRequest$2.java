/*
 * Stateless RPC callback: a reply is cast to String and passed to GSonUtil.fromJson3 with a null
 * second argument, and the result is discarded.
 */
package com.zenvinia.onecar.business.car.net;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.sidebar.util.GSonUtil;

import java.io.IOException;

class BaseRequest$2 implements RpcService.Callback {
    BaseRequest$2() {
    }

    @Override
    public final void onFailure(IOException iOException) {
        throw null;
    }

    @Override
    public final void onSuccess(Object obj) {
        // A non-String reply raises ClassCastException here.
        String str = (String) obj;
        try {
            GSonUtil.fromJson3(str, null);
        } catch (Exception unused) {
            throw null;
        }
    }
}
