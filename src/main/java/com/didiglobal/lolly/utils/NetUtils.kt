package com.didiglobal.lolly.utils

import android.content.Context
import android.net.ConnectivityManager
import com.didi.sdk.apm.SystemUtils
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Network state for the DNS module. init reads the current connection once and then follows the
 * default network through [Ipv6NetworkCallback], which tells every listener when the network comes
 * or goes.
 */
object NetUtils {

    interface Listener {
        fun onAvailable()

        fun onLost()
    }

    val listeners = CopyOnWriteArraySet<Listener>()

    // true while the default network is up
    val connected = AtomicBoolean(false)

    private val ipv4Regex =
        Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    /**
     * A failure to read or register leaves connected as it was; the error is only logged.
     */
    fun init(context: Context) {
        try {
            val cm = SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @Suppress("DEPRECATION")
            connected.set(cm.activeNetworkInfo?.isConnected ?: false)
            cm.registerDefaultNetworkCallback(Ipv6NetworkCallback())
        } catch (e: Throwable) {
            Logger.e("NetUtils", "init error", e)
        }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun netAvailable(): Boolean = connected.get()

    fun isIpv4(host: String): Boolean = ipv4Regex.matches(host)

    /**
     * Host names never hold a colon, so any colon (bare or bracketed form) marks an IPv6 literal.
     */
    fun likeIPv6(host: String): Boolean = host.contains(':')
}
