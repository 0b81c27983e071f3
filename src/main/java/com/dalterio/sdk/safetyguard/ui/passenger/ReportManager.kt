/*
 * Sends one passenger report to the server and turns the outcome into a success or failure call on
 * RequestCallback. The Retrofit service is created lazily on the first request and then reused.
 * Each request signs the current time and also sends that same time as a string, so the sign and
 * the timestamp always match.
 */
package com.dalterio.sdk.safetyguard.ui.passenger

import com.dalterio.sdk.safetyguard.net.ApiResult
import com.dalterio.sdk.safetyguard.net.AppService
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode
import com.dalterio.sdk.safetyguard.util.SgUtil
import kotlin.jvm.JvmStatic
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ReportManager {

    private val api: AppService by lazy {
        RetrofitWrapperNode.getInstance()
            .create(AppService::class.java)
    }

    @JvmStatic
    fun request(
        token: String,
        oid: String,
        reportKey: String,
        type: Int,
        callback: RequestCallback
    ) {
        val timeStamp = System.currentTimeMillis()

        api.guardPsgReport(
            token, oid, SgUtil.getSign(timeStamp), timeStamp.toString(),
            reportKey, type, "android"
        ).enqueue(object : Callback<ApiResult<Any>> {
            override fun onResponse(
                call: Call<ApiResult<Any>>,
                response: Response<ApiResult<Any>>
            ) {
                // A missing body is a failure with a fixed message; errno 0 is success, and any
                // other errno passes errmsg on after a prefix.
                if (response.body() != null) {
                    val body = requireNotNull(response.body())
                    if (body.errno == 0) {
                        callback.onSuccess()
                    } else {
                        callback.onFailure("errmsg:" + body.errmsg)
                    }
                } else {
                    callback.onFailure("请求失败")
                }
            }

            // Transport errors reach the caller as a fixed message followed by the exception's
            // message.
            override fun onFailure(call: Call<ApiResult<Any>>, t: Throwable) {
                callback.onFailure("请求失败，请稍后再试:" + t.message)
                t.printStackTrace()
            }
        })
    }

    interface RequestCallback {
        fun onFailure(errorMsg: String)
        fun onSuccess()
    }
}
