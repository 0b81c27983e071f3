package com.didichuxing.pkg.download.tools

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.didi.sdk.apm.SystemUtils

object NetUtils {

    /**
     * "wifi", "cellular", "ethernet", "other" for the active network, "none" without one or when
     * it cannot be read.
     */
    @JvmStatic
    fun getNetWorkState(context: Context?): String {
        if (context == null) return "none"
        return try {
            val cm = SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return "none"
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
            when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            }
        } catch (e: Throwable) {
            "none"
        }
    }
}
