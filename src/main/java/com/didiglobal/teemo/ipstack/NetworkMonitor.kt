/*
 * Keeps DNS64 detection fed with the link properties of the current network, using two sources: a
 * ConnectivityManager callback and a fixed-rate timer. start registers the callback on the default
 * network from API 24 (N), or on any not-restricted network before that. Link-property changes,
 * and onAvailable below API 26, store the network and pass its LinkProperties to
 * DNS64Utils.update. Losing the stored network calls DNS64.update instead. Separately, the timer
 * polls the active network's properties, and setup errors are recorded on DNS64.result rather than
 * thrown.
 */
package com.didiglobal.teemo.ipstack

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.didi.sdk.apm.SystemUtils
import com.didiglobal.teemo.util.Logger
import java.util.Timer
import java.util.TimerTask

object NetworkMonitor {
    private var currentNetwork: Network? = null

    fun getCurrentNetwork(): Network? = currentNetwork

    fun setCurrentNetwork(network: Network?) {
        currentNetwork = network
    }


    fun start(context: Context) {
        try {
            // With no ConnectivityManager, start returns quietly without registering a callback or
            // starting the timer.
            val connectivityManager = SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return

            val ipv6NetworkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onLost(network: Network) {
                    Logger.i("network = $network")
                    // Only the network last stored by setCurrentNetwork counts; losing any other
                    // network is only logged.
                    if (network == getCurrentNetwork()) DNS64.update()
                }

                override fun onAvailable(network: Network) {
                    Logger.i("network = $network")
                    // From API 26 (O) onAvailable stores nothing, so the network is recorded only
                    // when onLinkPropertiesChanged arrives.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        return
                    }

                    setCurrentNetwork(network)
                    DNS64Utils.update(connectivityManager.getLinkProperties(network))
                }

                override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                    Logger.i("network = $network, linkProperties = $linkProperties")
                    setCurrentNetwork(network)
                    DNS64Utils.update(linkProperties)
                }
            }

            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    connectivityManager.registerDefaultNetworkCallback(ipv6NetworkCallback)
                }
                else -> {
                    connectivityManager.registerNetworkCallback(
                        NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                            .build(),
                        ipv6NetworkCallback)
                }
            }

            val task = object : TimerTask() {
                override fun run() {
                    val network = connectivityManager.activeNetwork
                    val linkProperties = connectivityManager.getLinkProperties(network)
                    DNS64Utils.update(linkProperties)
                }
            }
            // The first run has no delay, and the period never drops below 20 s: a
            // pollIntervalMillis of 5000 gives 20000, while 60000 stays 60000.
            Timer().schedule(task, 0, Config.pollIntervalMillis.coerceAtLeast(20000))
        } catch (e: Throwable) {
            // Only failures raised while starting are caught here, not those from later callbacks
            // or timer runs; a null message is replaced by the fixed text.
            DNS64.result.appendErrorMsg(e.message ?: "NetworkMonitor start fail")
        }
    }
}
