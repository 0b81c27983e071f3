package com.lorretro.libdynamic.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.SparseArray

/**
 * Stands in for the missing activity tracker of the dynamic library. [init] registers activity
 * callbacks once per application; it keeps the live activities (hash code -> class name) and the
 * number of started ones, and tells the observers about each change and whether the app is in the
 * background (no activity started). [unregisterObserver] drops the callbacks and the observers.
 */
object ActivityLifecycleManager {

    private val stack = SparseArray<String>()
    private val observers = LinkedHashSet<OnBackgroundObserver>()
    private var startedCount = 0
    private var registered: Application? = null

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            stack.put(activity.hashCode(), activity.javaClass.name)
            notifyChanged()
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            notifyChanged()
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            if (startedCount > 0) startedCount--
            notifyChanged()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            stack.remove(activity.hashCode())
            notifyChanged()
        }
    }

    /** True while no activity is started. */
    val isBackground: Boolean
        get() = startedCount == 0

    @JvmStatic
    @JvmOverloads
    fun init(application: Application, observer: OnBackgroundObserver? = null) {
        if (observer != null) observers.add(observer)
        if (registered == null) {
            application.registerActivityLifecycleCallbacks(callbacks)
            registered = application
        }
    }

    @JvmStatic
    fun unregisterObserver(application: Application) {
        application.unregisterActivityLifecycleCallbacks(callbacks)
        if (registered === application) registered = null
        observers.clear()
    }

    private fun notifyChanged() {
        val background = isBackground
        observers.toList().forEach { it.onActivityChanged(stack, background) }
    }
}
