package com.didichuxing.pkg.download.debug

import android.content.pm.ApplicationInfo
import com.didi.sdk.business.api.ContextProviderService

/**
 * Debug switches of the package downloader. remoteMode makes every lookup miss so resources load
 * from the network; env picks the server: 1 pre-release, 2 dev, anything else production.
 */
object DebugProperties {

    @Volatile
    var remoteMode = false

    @Volatile
    private var env = 0

    fun getEnv(): Int = env

    fun setEnv(env: Int) {
        this.env = env
    }

    /**
     * True for a debuggable build; false while no application context is available.
     */
    fun isApkInDebug(): Boolean {
        return try {
            val context = ContextProviderService.getInstance().context ?: return false
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Throwable) {
            false
        }
    }
}
