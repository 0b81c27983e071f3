/*
 * Gives an Application.ActivityLifecycleCallbacks with an empty body for every callback, so a
 * subclass overrides only the lifecycle events it needs and all the others do nothing.
 */
package com.zenvinia.sdk.graystyle

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class AbsActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
