package com.didiglobal.lolly.utils

import android.net.ConnectivityManager
import android.net.Network

/**
 * Follows the default network: keeps [NetUtils.connected] current and passes each change to the
 * [NetUtils] listeners. A listener that throws does not stop the others.
 */
class Ipv6NetworkCallback : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        NetUtils.connected.set(true)
        Logger.i("NetUtils", "onAvailable network=$network")
        NetUtils.listeners.forEach {
            try {
                it.onAvailable()
            } catch (e: Throwable) {
                Logger.e("NetUtils", "onAvailable listener error", e)
            }
        }
    }

    override fun onLost(network: Network) {
        NetUtils.connected.set(false)
        Logger.i("NetUtils", "onLost network=$network")
        NetUtils.listeners.forEach {
            try {
                it.onLost()
            } catch (e: Throwable) {
                Logger.e("NetUtils", "onLost listener error", e)
            }
        }
    }
}
