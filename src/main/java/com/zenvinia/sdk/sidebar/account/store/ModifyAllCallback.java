/*
 * Handles the reply to the profile update by errno. Zero builds a response message and any other
 * value builds a data message. An IOException builds a cancel message. Unlike AgeListCallback and
 * UploadImageCallback, it makes no login redirect check.
 */
package com.zenvinia.sdk.sidebar.account.store;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.push.http.BaseObject;
import com.zenvinia.sdk.sidebar.sdk.api.model.CommonDispatchMessage;

import java.io.IOException;

class ModifyAllCallback implements RpcService.Callback<BaseObject> {

    @Override
    public final void onSuccess(BaseObject result) {
        if (result.errno == AccountStore.successCode) {
            CommonDispatchMessage.createResponseMessage(result);
            int code = AccountStore.successCode;
            // always ends in a NullPointerException
            throw null;
        } else {
            // Every nonzero errno lands here, including codes that the sibling callbacks first
            // pass to redirectToLoginIfNeeded.
            CommonDispatchMessage.createDataMessage(result);
            int code = AccountStore.successCode;
            throw null;
        }
    }

    @Override
    public final void onFailure(IOException e) {
        CommonDispatchMessage.createCancelMessage();
        int code = AccountStore.successCode;
        throw null;
    }
}
