/*
 * Asynchronous server calls for the sign flow: start a sign, cancel a sign and poll sign status.
 * Each call reports through an RpcService callback; SignModel implements them.
 */
package com.didi.payment.sign.sdk.server;

import com.didi.payment.sign.sdk.server.bean.SignCancelResult;
import com.didi.payment.sign.sdk.server.bean.SignResult;
import com.didi.payment.sign.sdk.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

public interface ISignModel {
    void sign(final int channelId, final int bindType, String appId, String returnUrl, final RpcService.Callback<SignResult> callback);

    void cancelSign(final int channelId, final int unionPayNewChannelId, final RpcService.Callback<SignCancelResult> callback);

    void pollSignStatus(final int channelId, final int pollingTimes, final int actionType, final RpcService.Callback<SignStatus> callback);
}
