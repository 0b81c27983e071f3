/*
 * Keeps the detection result current by passing the default network's link properties to
 * DNS64Utils.update, both from connectivity callbacks and from a fixed-period timer.
 * curAvailableNetwork records which network last supplied properties, so that only its loss clears
 * DNS64.
 */
package com.didiglobal.teemo.ipstack

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.os.Build
import androidx.annotation.RequiresApi
import com.didi.sdk.apm.SystemUtils
import com.didiglobal.teemo.util.Logger
import java.util.Timer
import java.util.TimerTask

@RequiresApi(Build.VERSION_CODES.M)
internal object DNS64NetworkMonitor {

	var curAvailableNetwork: Network? = null

	fun start(context: Context) {
		try {
			val connectivityManager = SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
			connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback(){
				override fun onAvailable(network: Network) {
					Logger.d("network = $network")
					// 26 以下 onLinkPropertiesChanged 不触发
					if (Build.VERSION.SDK_INT < 26) {
						curAvailableNetwork = network
						DNS64Utils.update(connectivityManager.getLinkProperties(network))
					}
				}
				override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
					Logger.d("network = $network, linkProperties = $linkProperties")
					curAvailableNetwork = network
					DNS64Utils.update(linkProperties)
				}
				override fun onLost(network: Network) {
					Logger.d("network = $network")
					// Losing a network other than the last reported one is ignored, so an old
					// network's loss does not clear a newer result.
					if (network == curAvailableNetwork) DNS64.clear()
				}
			})
			// Polls the active network from time 0 with the period taken from Config.
			// java.util.Timer throws IllegalArgumentException for a period of 0, and the catch
			// below records it, so parseApollo must run before start.
			Timer().schedule(object : TimerTask(){
				override fun run() {
					DNS64Utils.update(connectivityManager.getLinkProperties(connectivityManager.activeNetwork))
				}
			}, 0, Config.pollIntervalMillis)
		} catch (igore: Throwable) {
			DNS64.result.appendErrorMsg(igore.message ?: "NetworkMonitor start fail")
		}
	}
}
