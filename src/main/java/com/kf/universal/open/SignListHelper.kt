/*
 * Requests the sign list for a payment token and passes the result to a Kotlin callback.
 * getSignList builds the sign parameters from the token, starts the request through SignListModel
 * and adapts its RPC callback for the caller.
 */
package com.kf.universal.open

import android.content.Context
import com.didi.payment.sign.constant.KFSignParms
import com.didi.payment.sign.server.SignListModel
import com.didi.payment.sign.server.bean.SignStatus
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

object SignListHelper {
    
    /**
     * 快付通签约列表请求
     * token : sdk用该token请求签约列表数据
     */
    @JvmStatic
    fun getSignList(context: Context, token: String, callback: (SignStatus?) -> Unit) {
        val param = KFSignParms().apply {
            this.token = token
        }
        SignListModel(context, param).getPayMethodList(true, 36,
                object : RpcService.Callback<SignStatus> {
                    
                    override fun onSuccess(signStatus: SignStatus?) {
                        callback.invoke(signStatus)
                    }
                    
                    // A failure and a successful reply carrying null both reach the caller as
                    // null.
                    override fun onFailure(exception: IOException?) {
                        callback.invoke(null)
                    }
                })
    }
}
