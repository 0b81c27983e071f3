/*
 * Package-private callback for profile update replies; it keeps no state and ignores both
 * outcomes.
 */
package com.didi.usercenter.net;

import com.didi.usercenter.net.pojo.UpdateInfoResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

final class UpdateInfoCallback implements RpcService.Callback<UpdateInfoResponse> {

    UpdateInfoCallback() {
    }

    @Override
    public void onFailure(IOException e) {

    }

    @Override
    public void onSuccess(UpdateInfoResponse onSuccess) {
    }
}
