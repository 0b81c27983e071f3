/*
 * Builds OneKeyShareModel objects for image, chat and mini-program sharing and hands them to
 * ShareApi.show with the context cast to Activity. shareMoments and shareWeChat return silently on
 * missing input. shareMiniProgram also drops repeated taps and stops on lost connectivity, showing
 * a toast in that case. The two-argument shareMiniProgram passes a null callback, which becomes a
 * no-op callback.
 */
package com.zenvinia.sdk.sidebar.hummer.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.didi.onekeyshare.callback.ICallback
import com.didi.onekeyshare.entity.SharePlatform
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.Utils
import com.didi.share.base.OneKeyShareModel
import com.didi.share.base.ShareApi
import com.didichuxing.foundation.util.NetworkUtil
import com.zenvinia.sdk.sidebar.hummer.model.ShareDataModel

object ShareUtils {

    fun shareMiniProgram(context: Context?, shareData: ShareDataModel?) {
        shareMiniProgram(context, shareData, null)
    }

    /**
     * 分享图片到朋友圈
     */
    fun shareMoments(context: Context, momentsUrl: String?) {
        if (TextUtils.isEmpty(momentsUrl)) {
            return
        }
        val model = OneKeyShareModel(SharePlatform.WXMOMENTS_PLATFORM.platformName())
        model.imgUrl = momentsUrl
        val act = context as Activity
        ShareApi.show(act, model, null)
    }

    fun shareWeChat(context: Context, shareParams: Map<String, Any?>?) {
        if (shareParams == null) {
            return
        }
        try {
            val model = OneKeyShareModel(SharePlatform.WXCHAT_PLATFORM.platformName())
            // toString on a missing value yields the text "null" rather than skipping the field;
            // type is built the same way.
            model.imgUrl = shareParams["imgUrl"].toString()
            model.title = shareParams["cardContent"].toString()
            model.type = "${shareParams["type"]}"
            // If wxAppmsgItem is missing or not a map, this cast throws, and the catch below ends
            // the method without showing anything.
            val wxAppMsgParams = (shareParams["wxAppmsgItem"] as Map<String?, Any?>)
            model.url = wxAppMsgParams["path"] as String?
            model.extra = HashMap<String, Any?>().apply {
                put("appId", "${shareParams["appId"]}")
                put("path", wxAppMsgParams["path"])
                // miniprogramType is fixed to "0" here, while shareMiniProgram takes it from the
                // model.
                put("miniprogramType", "0")
            }
            val act = context as Activity
            ShareApi.show(act, model, null)
        } catch (_: Exception) {
        }
    }

    /**
     * 分享小程序
     */
    fun shareMiniProgram(context: Context?, shareData: ShareDataModel?, callback: ICallback.IPlatformShareCallback?) {
        // A repeat tap, as judged by Utils.isFastDoubleClick, drops the share with no feedback.
        if (shareData == null || Utils.isFastDoubleClick()) {
            return
        }
        // 分享网络检查
        if (!NetworkUtil.isConnectedAndAvailable(context)) {
            ToastHelper.showShortInfo(context, "Network error, please check your settings.")
            return
        }
        val model = OneKeyShareModel(SharePlatform.WXCHAT_PLATFORM.platformName())
        model.title = shareData.title
        model.content = shareData.description
        model.imgUrl = shareData.image
        model.url = shareData.webPageUrl
        model.type = shareData.type
        model.extra = HashMap<String, String>().apply {
            put("appId", shareData.appId)
            put("path", shareData.appPath)
            put("miniprogramType", shareData.miniprogramType)
        }
        val act = context as Activity
        // A no-op callback stands in when none is given, so ShareApi.show always receives a
        // non-null listener.
        ShareApi.show(act, model, callback ?: object : ICallback.IPlatformShareCallback {
            override fun onComplete(sharePlatform: SharePlatform) {
            }

            override fun onError(sharePlatform: SharePlatform) {
            }

            override fun onCancel(sharePlatform: SharePlatform) {
            }
        })
    }

}
