/*
 * Opens a WeChat mini program from a parameter map. It checks appId and path, reads an optional
 * program type, and confirms WeChat is installed. It then sends a launch request and logs the
 * returned result.
 */
package com.kf.universal.pay.sdk.method.weixin

import android.content.Context
import android.text.TextUtils

import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.util.ToastHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXPayMini {
    @JvmStatic
    fun goToPay(mContext: Context, paramMap: Map<String, Any>) {
        val appId :String? = paramMap["appId"]?.toString()
        val path : String? = paramMap["path"]?.toString()
        // If appId or path is null or empty, it shows a toast and returns before any WeChat API is
        // created.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(path)) {
            ToastHelper.showShortInfo(mContext, "跳转失败")
            return
        }

        var programType = 0
        try {
            // A missing or non-Int value throws on the cast. The exception is swallowed and the
            // type stays 0.
            programType = paramMap["programType"] as Int
        } catch (e : Exception) {

        }

        val api : IWXAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID")
        if (!api.isWXAppInstalled) {
            ToastHelper.showShortInfo(mContext, "未安装微信")
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req?.userName = appId //拉起的小程序的username
        req?.path = path //拉起小程序页面的可带参路径
        req?.miniprogramType = programType //拉起小程序的类型

        // The send result is only logged and is never returned to the caller.
        val ret = api.sendReq(req)
        LoggerFactory.getLogger("LaunchMiniApp")?.debug("appId=$appId,path= $path,type= $programType,result？$ret")
    }
}
