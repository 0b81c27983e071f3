/*
 * Performs ticket-based login. The request is built and sent inside a background scheduler task,
 * so the calling thread does not wait for it, and the response reaches the given callback through
 * the shared NetRequestManager.
 */
package com.didi.sdk.foundation.passport.api

import com.didi.sdk.foundation.net.NetParam
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.net.NetRequestManager
import com.didi.sdk.foundation.passport.model.LoginResponse
import com.didi.sdk.tools.utils.Schedulers

class LoginRelativeBiz {

    /**
     * Sends a "dLogin" request with [ticket] and [phone] and reports the response to [callback].
     */
    fun doLoginByTicket(
        ticket: String, phone: String, callback: NetRequestCallback<LoginResponse>?
    ) {
        Schedulers.executeOnBackground {
            // The request is marked synchronous because it already runs on a background thread. No
            // base URL is set here, unlike the driver info request.
            val param = NetParam.Builder()
                .setAsync(false)
                .setPath("dLogin")
                .addParam("ticket", ticket)
                .addParam("phone", phone)
                .addParam("ostype", 2)
                .addParam("support_oth_phone", 1)
                .addParam("logintype", 1)
                .addParam("captcha", null).build()
            NetRequestManager.getInstance().request(param, callback)
        }
    }

    companion object
}
