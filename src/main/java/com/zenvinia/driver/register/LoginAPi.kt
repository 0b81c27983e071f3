/*
 * Logs a driver in through chained network calls. The incoming ticket is exchanged for a driver
 * ticket and id, and that ticket plus the phone number performs the login. A successful login is
 * then saved, broadcast and followed by a pushTicket call whose result is ignored. Errors from the
 * first two calls reach LoginNetCallback.onFailure with a message and the errno as a string. The
 * constructor is private, so the single instance is reached through the companion's instance.
 */
package com.zenvinia.driver.register

import android.content.Intent

import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.passport.DriverInfoStorage
import com.didi.sdk.foundation.passport.model.LoginResponse
import com.didi.sdk.foundation.tools.BroadcastUtil
import com.zenvinia.driver.psg.biz.Api
import com.zenvinia.driver.psg.biz.model.DriverTicketResponse
import com.zenvinia.driver.util.TextUtil

class LoginAPi private constructor() {


    fun startLogin(ticket: String, phoneNumber: String, callback: LoginNetCallback?) {
        Api.getTicketFromOther(ticket, object : NetRequestCallback<DriverTicketResponse> {
            override fun onSuccess(s: String?, response: DriverTicketResponse?) {
                // When the exchanged ticket is blank, no login is attempted and the callback is
                // not called.
                if (!TextUtil.isBlank(response?.ticket)) {
                    val did = response?.driverId
                    val driverTicket = response?.ticket ?: ""
                    Api.loginWithTicket(driverTicket, phoneNumber, object : NetRequestCallback<LoginResponse> {
                        override fun onSuccess(s: String?, response: LoginResponse?) {
                            // A login response without driver info counts as a failure and is
                            // reported with an empty code.
                            if (response?.mDriveInfo == null){
                                callback?.onFailure("网络错误，请稍后重试","")
                                return
                            }

                            // 保存登录状态
                            DriverInfoStorage.getInstance().saveLogin(did.toString(), response?.mDriveInfo?.mToken ?: "", phoneNumber, response)
                            // send broadcast
                            sendLoginSuccessBoardCast(did ?: 0L, ticket, phoneNumber)

                            // Both callbacks of this push are empty, so its outcome has no effect
                            // on the login already saved.
                            Api.pushTicket(response?.mDriveInfo?.mToken, object : NetRequestCallback<Any>{
                                override fun onSuccess(s: String?, response: Any?) {}

                                override fun onError(s: String?, response: BaseNetResponse?) {}
                            })
                        }

                        override fun onError(s: String?, response: BaseNetResponse?) {
                            callback?.onFailure("网络错误，请稍后重试", response?.errno.toString())
                        }
                    })
                }
            }

            override fun onError(s: String?, baseNetResponse: BaseNetResponse?) {
                // Only errno 53001 gets its own account message. Every other error, including a
                // null response, gets the generic network message with its code as a string, which
                // is "null" when no response came back.
                if (baseNetResponse != null && baseNetResponse.errno == 53001) {
                    callback?.onFailure("账号异常，请前往示例出行司机端查看原因", baseNetResponse.errno.toString())
                    return
                }

                callback?.onFailure("网络错误，请稍后重试", baseNetResponse?.errno.toString())
            }
        })
    }

    private object SingletonHolder {
        private val instance = LoginAPi()
        fun getInstance(): LoginAPi = instance
    }

    interface LoginNetCallback {
        fun onFailure(msg: String, code: String)
    }

    /**
     * The extras carry the ticket first passed to startLogin, not the exchanged driver ticket.
     * They also carry a driver id that startLogin replaces with 0 when the response had none.
     */
    fun sendLoginSuccessBoardCast(did: Long, ticket: String, phone: String) {
        BroadcastUtil.sendBroadcast(
            "didi.intent.action.login_success.driver",
            {
                putExtra("did", did)
                putExtra("ticket", ticket)
                putExtra("phone", phone)
                this
            },
            true
        )
    }

    companion object {
        val instance: LoginAPi = SingletonHolder.getInstance()
    }
}
