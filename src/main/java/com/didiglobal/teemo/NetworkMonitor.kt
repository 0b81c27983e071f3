package com.didiglobal.teemo

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager

/**
 * Stands in for Teemo's network watcher: keeps the current network type, carrier, proxy, VPN
 * flag and mobile signal level, and tells the listener when a network change is seen.
 */
internal object NetworkMonitor {

    @Volatile
    var netType: String = Teemo.TYPE_NONE
        private set

    @Volatile
    var carrierName: String = ""
        private set

    @Volatile
    var httpProxy: String = ""
        private set

    /** "1" while a VPN carries the traffic, else "0". */
    @Volatile
    var vpn: String = "0"
        private set

    @Volatile
    var mobileSignalLevel: Int = -1
        private set

    fun start(context: Context, listener: (Teemo.NetEvent) -> Unit) {
        val app = context.applicationContext ?: context
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        refresh(app, cm)
        try {
            cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = changed(app, cm, listener)
                override fun onLost(network: Network) = changed(app, cm, listener)
                override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) =
                    changed(app, cm, listener)
            })
        } catch (t: Throwable) {
            logE("NetworkMonitor, register error", t)
        }
    }

    private fun changed(context: Context, cm: ConnectivityManager, listener: (Teemo.NetEvent) -> Unit) {
        val oldType = netType
        val oldCarrier = carrierName
        refresh(context, cm)
        if (oldType == netType && oldCarrier == carrierName) return
        val event = Teemo.NetEvent()
        event.oldType = oldType
        event.newType = netType
        event.oldCarrier = oldCarrier
        event.newCarrier = carrierName
        event.vpn = vpn
        event.httpProxy = httpProxy
        event.mobileSignalLevel = mobileSignalLevel
        listener(event)
    }

    private fun refresh(context: Context, cm: ConnectivityManager) {
        try {
            val caps = cm.getNetworkCapabilities(cm.activeNetwork)
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            vpn = if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) "1" else "0"
            val host = System.getProperty("http.proxyHost")
            httpProxy = if (host.isNullOrEmpty()) "" else host + ":" + (System.getProperty("http.proxyPort") ?: "")
            carrierName = tm?.networkOperatorName ?: ""
            netType = when {
                caps == null -> Teemo.TYPE_NONE
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> Teemo.TYPE_WIFI
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> Teemo.TYPE_CELLULAR
                else -> Teemo.TYPE_NONE
            }
            mobileSignalLevel = if (Build.VERSION.SDK_INT >= 28) tm?.signalStrength?.level ?: -1 else -1
        } catch (t: Throwable) {
            logE("NetworkMonitor, refresh error", t)
        }
    }
}
