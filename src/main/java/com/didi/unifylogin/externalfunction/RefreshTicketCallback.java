/*
 * Handles the ticket refresh reply. A non-null reply with errno 0 and a non-empty ticket replaces
 * the stored ticket and notifies each token listener. A failure is only logged.
 */
package com.didi.unifylogin.externalfunction;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.net.pojo.response.RefreshTicketResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class RefreshTicketCallback implements RpcService.Callback<RefreshTicketResponse> {

    @Override
    public void onFailure(IOException e) {
        LoginLog.write("RefreshTicketManager refreshTicket() onFailure");
        e.getClass();
    }

    @Override
    public void onSuccess(RefreshTicketResponse refreshTicketResponse) {
        // All three checks must pass; otherwise the old ticket stays in place.
        if (null != refreshTicketResponse
                && refreshTicketResponse.errno == 0
                && !TextUtil.isEmpty(refreshTicketResponse.ticket)) {

            LoginLog.write("RefreshTicketManager refreshTicket() success");
            // success
            LoginStore.getInstance().setTicket(refreshTicketResponse.ticket);
            if (null != ListenerManager.tokenListeners) {
                for (LoginListeners.TokenListener l : ListenerManager.tokenListeners) {
                    // Listeners get the ticket read back from the store, not the reply field.
                    l.onTokenChanged(LoginStore.getInstance().getTicket());
                }
            }
        }
    }

}
