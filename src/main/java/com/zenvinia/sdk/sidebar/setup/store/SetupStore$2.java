/*
 * Adapts an RPC callback for a MsgNotifyResponse to the fragment's addRemoteData callback, passing
 * each successful response straight through to it.
 */
package com.zenvinia.sdk.sidebar.setup.store;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.sidebar.setup.NotificationSettingFragment$addRemoteData$1;
import com.zenvinia.sdk.sidebar.setup.model.MsgNotifyResponse;

import java.io.IOException;

class SetupStore$2 implements RpcService.Callback<MsgNotifyResponse> {

    /**
     * The fragment-side listener that receives the response; set once in the constructor.
     */
    public final NotificationSettingFragment$addRemoteData$1 callback;

    public SetupStore$2(NotificationSettingFragment$addRemoteData$1 notificationSettingFragment$addRemoteData$1) {
        this.callback = notificationSettingFragment$addRemoteData$1;
    }

    @Override
    public final void onSuccess(MsgNotifyResponse msgNotifyResponse) {
        this.callback.onSuccess(msgNotifyResponse);
    }

    /**
     * An IOException is dropped here, so the fragment callback only hears of success.
     */
    @Override
    public final void onFailure(IOException iOException) {
    }
}
