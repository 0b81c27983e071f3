/*
 * Picks a signing channel by numeric id, starts it, and routes the result to the caller. A
 * synchronous result with code 4 means the user was sent to another app. In that case a process
 * lifecycle observer is attached, and it reports code 4 again when the app returns from the
 * background. Any other non-null result goes straight to the callback. The observer reads the
 * adapter's callback field, which each onSign overwrites, and it stays attached until onRelease.
 */
package com.lorretro.pay.adapter.sign

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.didi.sdk.util.UiThreadHandler
import com.kf.universal.base.log.LogUtil
import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.model.KFPayResultModel

class KFSignSdkAdapter(private val context: Context, private val token: String?) {

    private var channel: IKFSignChannel? = null

    private var callback: KFPayResultCallback? = null

    //监听应用切换前后台
    private var appStateListener: AppStateObserver? = null

    fun onRelease() {
        appStateListener?.let {
            UiThreadHandler.post(Runnable {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
            })
        }
    }

    /**
     * 签约
     *
     * @param channelId 签约渠道
     * @param signUrl 签约URL
     * @param callback 签约结果回调
     */
    fun onSign(channelId: Int, signUrl: String, callback: KFPayResultCallback) {
        this.callback = callback
        // Any id other than 133, 134, 183 or 194 leaves channel null, which gives code -1.
        channel = when (channelId) {
            133 -> WXSignImpl(context)
            134 -> AliSignImpl(context)
            183 -> FinPaySignImpl(
                    context,
                    token,
                    callback
            )
            194 -> WXUpgradeSignImpl(context)
            else -> null
        }
        if (channel != null) {
            val webRslt = channel?.signWithThirdSdk(signUrl)
            if (webRslt != null && webRslt.code == 4) {
                // Each adapter has one observer; repeated sign calls register the same instance
                // again.
                if (appStateListener == null) appStateListener = AppStateObserver(this)
                //监听应用生命周期
                UiThreadHandler.post(Runnable {
                    val lifecycle = ProcessLifecycleOwner.get().lifecycle
                    // Added while in the foreground, the observer gets onStart at once: that one
                    // is not a return from the sign page, so it reports only after a stop.
                    appStateListener!!.away = !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                    lifecycle.addObserver(appStateListener!!)
                })
            } else {
                // A null result, which FinPaySignImpl always returns, reports nothing here; that
                // channel answers through its own callback.
                webRslt?.let {
                    callback.onCallback(it) // 将同步判断渠道状态结果回执出去
                }
            }
        } else {
            callback.onCallback(KFPayResultModel(-1, "未知渠道"))
        }
    }

    private class AppStateObserver(private val adapter: KFSignSdkAdapter) :
            DefaultLifecycleObserver {

        // Whether the app has been in the background since the sign page was opened.
        var away = false

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            LogUtil.fi("KFSignSdkAdapter 进入前台")
            if (!away) return
            away = false
            // Nothing removes the observer before onRelease, so each later stop followed by a
            // start reports code 4 again.
            adapter.callback?.onCallback(KFPayResultModel(4))
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            away = true
            LogUtil.fi("KFSignSdkAdapter 置于后台")
        }
    }

}
