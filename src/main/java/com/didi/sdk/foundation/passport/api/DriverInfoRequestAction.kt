/*
 * Builds an asynchronous GET request for the driver info path, using the base URL from
 * PassportSpiDeps.requestEnv at the time of each call, and passes it with the caller's callback to
 * the shared NetRequestManager whenever the action is invoked.
 */
package com.didi.sdk.foundation.passport.api

import com.didi.sdk.foundation.net.NetParam
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.net.NetRequestManager
import com.didi.sdk.foundation.net.core.NetRequestType
import com.didi.sdk.foundation.passport.PassportSpiDeps

private class DriverInfoRequestAction(private val callback: NetRequestCallback<*>?) : () -> Unit {
    override fun invoke() {
        val param = NetParam.Builder()
            .setRequestType(NetRequestType.GET)
            .setBaseUrl(PassportSpiDeps.requestEnv.getBaseUrl())
            .setPath("dCompanyInfo/driverInfo")
            .setAsync(true)
            .build()
        NetRequestManager.getInstance().request(param, callback)
    }
}
