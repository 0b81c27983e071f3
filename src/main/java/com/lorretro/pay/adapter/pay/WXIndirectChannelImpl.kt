/*
 * Launches a WeChat mini program for payment and reports code 4 once the app comes back to the
 * foreground. isSupport builds the WeChat API handle from the extra model's appId, and it must run
 * before payWithThirdSdk: sendReq goes through that handle and is skipped while the handle is
 * null. payWithThirdSdk attaches a process lifecycle observer on the UI thread and sends the
 * launch request. The observer reports after the app has been stopped and then started, and then
 * detaches itself.
 */
package com.lorretro.pay.adapter.pay

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.didi.sdk.util.UiThreadHandler
import com.kf.universal.base.log.LogUtil
import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.R
import com.lorretro.pay.adapter.model.KFPayExtraModel
import com.lorretro.pay.adapter.model.KFPayResultModel
import com.lorretro.pay.adapter.model.WxIndirectPayModel
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXIndirectChannelImpl(val context: Context) : IKFPayChannel<WxIndirectPayModel> {

    private var lifecycleObserver: AppStateObserver? = null
    private var wxApi: IWXAPI? = null

    override fun isSupport(param: KFPayExtraModel): KFPayResultModel {
        wxApi = WXAPIFactory.createWXAPI(context, param.wxIndirectParam?.appId)
        // A missing handle or a missing WeChat app gives code 3 with the not-installed message;
        // otherwise the result is code 0.
        return if (wxApi != null && wxApi!!.isWXAppInstalled) {
            KFPayResultModel(0)
        } else {
            KFPayResultModel(
                3,
                context.getString(R.string.paymethod_dialog_wexin_not_install_rn)
            )
        }
    }

    override fun onRelease() {
        super.onRelease()
        lifecycleObserver?.let {
            //将Observer从生命周期移除
            UiThreadHandler.post(Runnable {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
            })
        }
    }

    override fun <T> payWithThirdSdk(
        param: T,
        callback: KFPayResultCallback
    ) {
        if (param !is WxIndirectPayModel) {
            callback.onCallback(KFPayResultModel(1, "WxIndirectPayModel泛型转换失败"))
            return
        }
        // Only the first call builds the observer; later calls reuse it, along with the callback
        // passed that first time.
        if (lifecycleObserver == null) {
            lifecycleObserver = AppStateObserver(callback, this)
        }

        //监听应用生命周期
        UiThreadHandler.post(Runnable {
            // Adding the observer while the process is STARTED delivers onStart at once, so
            // wasStopped is set just before that. With wasStopped false, that first onStart is
            // ignored, and only a later stop followed by a start counts as the return from WeChat.
            lifecycleObserver!!.wasStopped =
                !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver!!)
        })

        val req = WXLaunchMiniProgram.Req()
        // appCode goes out as the mini program user name, and appUrl as the page path inside it.
        req.userName = param.appCode
        req.path = param.appUrl
        wxApi?.sendReq(req)
    }

    override fun checkAndGetData(model: KFPayExtraModel): WxIndirectPayModel? {
        val payModel = model.wxIndirectParam
        return if (payModel?.verifyData() == true) {
            payModel
        } else null
    }

    private class AppStateObserver(
        private val callback: KFPayResultCallback,
        private val channelImpl: WXIndirectChannelImpl
    ) : DefaultLifecycleObserver {

        var wasStopped = false

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            if (!wasStopped) return
            wasStopped = false
            LogUtil.fi("KFPaySdkAdapter WXIndirect 进入前台")
            callback.onCallback(KFPayResultModel(4))
            //将Observer从生命周期移除
            UiThreadHandler.post(Runnable {
                // Removal goes through the channel's field, so after one return no further start
                // reports until payWithThirdSdk adds the observer again.
                ProcessLifecycleOwner.get().lifecycle.removeObserver(channelImpl.lifecycleObserver!!)
            })
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            wasStopped = true
            LogUtil.fi("KFPaySdkAdapter WXIndirect 置于后台")
        }
    }
}
