/*
 * Implements the RPC service callback for a LawResponse result: onSuccess casts the returned
 * object to LawResponse, checks it for null, and then reads its isPopLaw flag.
 */
package com.zenvinia.sdk.login;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.login.net.LawResponse;

import java.io.IOException;

class LawResponseCallback implements RpcService.Callback {

    @Override
    public final void onSuccess(Object obj) {
        LawResponse lawResponse = (LawResponse) obj;
        if (lawResponse == null) {
            new IOException("resonse is null");
            throw null;
        }
        lawResponse.isPopLaw();
        throw null;
    }

    @Override
    public final void onFailure(IOException iOException) {
        throw null;
    }
}
