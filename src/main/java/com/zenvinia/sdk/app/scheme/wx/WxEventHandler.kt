/*
 * Turns a WeChat show-message request carrying app extend info into an in-app launch. The extInfo
 * string is parsed as a Uri and started as an Intent limited to this activity's package. Responses
 * are ignored, and any exception during handling is logged rather than thrown.
 */
package com.zenvinia.sdk.app.scheme.wx

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Service
import com.didi.drouter.utils.RouterLogger
import com.didi.sdk.wechatbase.DiDiWxEventHandler
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject

@Service(function = [DiDiWxEventHandler::class])
class WxEventHandler : DiDiWxEventHandler {
    override fun onReq(req: BaseReq?, activity: Activity?) {
        try {
            req?.let {
                // Other request types, and requests that are not ShowMessageFromWX.Req, fall
                // through silently.
                if (it.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req is ShowMessageFromWX.Req) {
                    val wxMsg = req.message
                    val appExt = wxMsg.mediaObject
                    val extInfo = if (appExt is WXAppExtendObject) {
                        (appExt as WXAppExtendObject).extInfo
                    } else null
                    // Null or empty extInfo, including media that is not a WXAppExtendObject,
                    // launches nothing.
                    if (!extInfo.isNullOrEmpty()) {
                        val uri: Uri = Uri.parse(extInfo)
                        val intent = Intent()
                        intent.data = uri
                        // A null activity throws here, and the catch below logs it instead of
                        // letting it crash.
                        intent.setPackage(activity!!.packageName)
                        activity.startActivity(intent)
                    }
                }
            }
        } catch (e: Exception) {
            RouterLogger.a().c("WxEventHandler error, %s", e)
        }
    }

    override fun onResp(resp: BaseResp?, activity: Activity?) {
    }

}
