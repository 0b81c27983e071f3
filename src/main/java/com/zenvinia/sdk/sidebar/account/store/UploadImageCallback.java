/*
 * Routes an UploadAvatarResponse by its errno. Zero builds a response message. A nonzero errno
 * builds a data message only if SideBarBusinessUtil declines to redirect to login. A transport
 * IOException builds a cancel message. The result argument is passed to the redirect check with a
 * null first argument.
 */
package com.zenvinia.sdk.sidebar.account.store;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.sidebar.http.response.UploadAvatarResponse;
import com.zenvinia.sdk.sidebar.sdk.api.model.CommonDispatchMessage;
import com.zenvinia.sdk.sidebar.util.SideBarBusinessUtil;

import java.io.IOException;

class UploadImageCallback implements RpcService.Callback<UploadAvatarResponse> {

    @Override
    public final void onSuccess(UploadAvatarResponse result) {
        if (result.errno == AccountStore.successCode) {
            CommonDispatchMessage.createResponseMessage(result);
            int code = AccountStore.successCode;
            // always ends in a NullPointerException
            throw null;
        } else if (!SideBarBusinessUtil.redirectToLoginIfNeeded(null, result)) {
            // Reached only for a nonzero errno when redirectToLoginIfNeeded returned false; a
            // redirect skips building any message.
            CommonDispatchMessage.createDataMessage(result);
            int code = AccountStore.successCode;
            throw null;
        }
    }

    @Override
    public final void onFailure(IOException e) {
        // Covers I/O failures where no response body was parsed, so there is no errno to inspect.
        CommonDispatchMessage.createCancelMessage();
        int code = AccountStore.successCode;
        throw null;
    }
}
