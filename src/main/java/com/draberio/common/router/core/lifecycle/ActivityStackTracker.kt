/*
 * Records activities in creation order by listening to Application lifecycle callbacks, and holds
 * them through weak references so the tracker does not keep them alive. Entries are added in
 * onActivityCreated and removed in onActivityDestroyed. getStack returns the live activities from
 * oldest to newest, and getTopActivity reads the newest entry.
 */
package com.draberio.common.router.core.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.lang.ref.WeakReference

/**
 * 该类光管理路由栈的变化，不做实际的路由操作，路由操作需要交给DRNRouterDelegate去实现
 */
internal class ActivityStackTracker : Application.ActivityLifecycleCallbacks {
    val activityRefs = mutableListOf<WeakReference<Activity>>()

    /// 获取当前的页面栈，注意，该页面栈是调用时刻的快照状态，可能存在没有回收的元素
    /// 可以调用这个getter，来清理一遍无效的Activity
    fun getStack(): List<Activity> {
        val list = mutableListOf<Activity>()
        activityRefs.forEach {
            val activity = it.get()
            activity?.let {
                list.add(activity)
            }
        }
        // Pruning happens after the copy, so the returned list only ever holds activities that
        // were non-null.
        activityRefs.removeAll { it.get() == null }
        return list
    }

    /// 获取最上层的Activity
    fun getTopActivity(): Activity? {
        // If the newest reference has been cleared this returns null rather than falling back to
        // an older entry.
        return activityRefs.lastOrNull()?.get()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityRefs.add(WeakReference(activity))
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Identity comparison removes the entry for this exact instance and keeps other instances
        // of the same class.
        activityRefs.removeAll { it.get() === activity }
    }
}
