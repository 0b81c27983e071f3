/*
 * Callback for the head image limit query; neither method reads its argument, so both the
 * BaseObject result and the IOException go unused.
 */
package com.zenvinia.sdk.sidebar.account.store;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.push.http.BaseObject;

import java.io.IOException;

class HeadImageLimitCallback implements RpcService.Callback<BaseObject> {

    @Override
    public final void onSuccess(BaseObject result) {
        // always ends in a NullPointerException
        throw null;
    }

    @Override
    public final void onFailure(IOException e) {
        throw null;
    }

}
