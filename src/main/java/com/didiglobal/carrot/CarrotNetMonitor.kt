/*
 * Reports changes in network and push connection as the Omega event tech_mobile_net_change_event.
 * start registers two listeners, one on Teemo network events (change_type 1) and one on push
 * connection events (change_type 2). Both listeners call track, which sends old and new values as
 * JSON pairs and drops a report identical to the previous one. pushCode is shared by both
 * listeners as the last known push state. Teemo must be initialized before start is called.
 */
package com.didiglobal.carrot

import com.didi.sdk.push.PushClient
import com.didi.sdk.push.PushConnResult
import com.didi.sdk.push.PushConnectionListener
import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import com.didiglobal.teemo.Teemo

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONArray

object CarrotNetMonitor {

    private val started = AtomicBoolean(false)
    /**
     * 1 means connected and 0 means not connected. Only the push listener changes it, and only
     * after tracking.
     */
    private var pushCode = 0
    /**
     * Holds the dedupe key of the last report that was sent.
     */
    private var lastNetState = ""

    /**
     * For example, ("wifi", "4g") becomes ["wifi","4g"].
     */
    private fun pairToJson(a: Any?, b: Any?): String {
        val jsonArr = JSONArray()
        jsonArr.put(a)
        jsonArr.put(b)
        return jsonArr.toString()
    }

    private fun track(changeType: Int,
                      oldNetType: String, newNetType: String,
                      oldPushCode: Int, newPushCode: Int,
                      oldCarrier: String, newCarrier: String) {
        val attrs = HashMap<String, Any?>()

        attrs["change_type"] = changeType
        attrs["net_type"] = pairToJson(oldNetType, newNetType)
        attrs["push_conn"] = pairToJson(oldPushCode, newPushCode)
        attrs["net_carrier"] = pairToJson(oldCarrier, newCarrier)

        val proxy = Teemo.httpProxy()
        // Proxy and vpn are added as attributes only when non-empty, but they are always part of
        // the dedupe key.
        if (proxy.isNotEmpty())
            attrs["net_proxy"] = proxy

        val vpn = Teemo.vpn()
        if (vpn.isNotEmpty())
            attrs["net_vpn"] = vpn

        attrs["net_cellular_signal"] = Teemo.mobileSignalLevel()

        // 过滤上报
        val curState = "$newNetType,$newPushCode,$newCarrier,$proxy,$vpn"
        // The key leaves out old values, change type and signal level. So a push event whose new
        // network, push code, carrier, proxy and vpn match the last report is dropped, even after
        // a network event.
        if (lastNetState == curState) {
            Logger.i("CarrotNetMonitor", "重复上报被过滤 $attrs")
            return
        }
        lastNetState = curState

        Omega.trackEvent("tech_mobile_net_change_event", attrs)

        Logger.i("CarrotNetMonitor", "网络状态变化 $attrs")
    }

    /**
     * Calling start again does nothing.
     */
    fun start() {
        // 避免重复注册
        if (!started.compareAndSet(false, true)) {
            return
        }
        // 获取push初始状态
        pushCode = if (PushClient.getClient().isConnected) 1 else 0

        // 监听net，状态变化
        Teemo.addNetListener(object : Teemo.NetListener {
            // A network change does not alter push state, so pushCode is passed as both old and
            // new. Errors are logged so the listener stays usable.
            override fun onChange(state: Teemo.NetEvent) {
                try {
                    track(1,
                            state.oldType, state.newType,
                            pushCode, pushCode,
                            state.oldCarrier, state.newCarrier)
                } catch (e: Throwable) {
                    Logger.e("CarrotNetMonitor", "net onChange error", e)
                }
            }
        })

        // 监听push，状态变化
        val connListener = object : PushConnectionListener {
            override fun onConnection(result: PushConnResult) {
                try {
                    // A retCode of 0 counts as connected and becomes 1. Any other value becomes 0.
                    val newPushCode = if (result.retCode == 0) 1 else 0

                    // The network type and carrier are read from Teemo and passed as both old and
                    // new.
                    track(2,
                            Teemo.netType(), Teemo.netType(),
                            pushCode, newPushCode,
                            Teemo.carrierName(), Teemo.carrierName())

                    // If track throws, this line is skipped and pushCode keeps its previous value.
                    pushCode = newPushCode
                } catch (e: Throwable) {
                    Logger.e("CarrotNetMonitor", "push onChange error", e)
                }
            }
        }
        PushClient.getClient().registerConnectionListener(connListener)
    }

}
