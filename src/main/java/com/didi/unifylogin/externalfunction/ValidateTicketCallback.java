/*
 * Passes the ticket validation reply to the caller's listener, calling onSuccess only for a
 * non-null reply with errno 0.
 */
package com.didi.unifylogin.externalfunction;

import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class ValidateTicketCallback implements RpcService.Callback<BaseResponse> {

    /**
     * Set once and called without a null check, so it must not be null.
     */
    public final LoginListeners.ValidateTicketListener validateListener;

    public ValidateTicketCallback(LoginListeners.ValidateTicketListener validateListener) {
        this.validateListener = validateListener;
    }

    @Override
    public void onFailure(IOException e) {
        e.toString();
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // A null reply, a nonzero errno or a network failure ends with no listener call at all.
        if (null == baseResponse) {
            return;
        }

        if (baseResponse.errno == 0) {
            validateListener.onSuccess();
        }
    }
}
