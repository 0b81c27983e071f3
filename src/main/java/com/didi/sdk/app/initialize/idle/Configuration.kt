/*
 * Holds the shared pieces of a deferred-task run: a logger with debug output off, the background
 * executor, both schedulers, a host whitelist and an event-reporting call.
 */
package com.didi.sdk.app.initialize.idle

import android.app.Application
import com.didichuxing.omega.sdk.Omega

class Configuration(mContext: Application) {

    val logger: DefferTaskLogger = DefferTaskLogger(false)
    val taskExecutor: TaskExecutor = DefaultExecutor(this)
    val idleScheduler = IdleScheduler(this)
    val immediateScheduler = ImmediateScheduler(this)

    /**
     * Hosts are the aliases from each task's ServiceProvider annotation, and matching is exact, so
     * a task whose alias is absent here is never queued.
     */
    private val allowedHosts = LinkedHashSet<String>().apply {
        add("login")
        add("fusion_offline")
        add("image_preload")
        add("font_preload")
        add("split")
        add("disk_monitor")
    }

    // 检测哪些可以加入Task队列
    fun checkTaskPermission(host: String): Boolean {
        return allowedHosts.contains(host)
    }

    /**
     * 发送埋点
     */
    fun trackEvent(eventID: String, params: Map<String, Any?>) {
        Omega.trackEvent(eventID, params)
    }
}
