package com.didiglobal.teemo.util

import android.content.Context
import android.net.ConnectivityManager

/** Connectivity of the device. */
object NetUtil {
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }
}
