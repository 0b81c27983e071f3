/*
 * Picks a Context to start UI from and keeps a soft reference to the main activity. getContext
 * tries four sources in order: the current business context if it is a valid MainActivity, then
 * the current activity while the main activity is on top, then the stored main activity while it
 * is running, and last the application context. getMainActivity returns null until setMainActivity
 * has been called.
 */
package com.lorretro.djcar.common.util

import android.content.Context
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.app.NimbleApplication
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.MainActivity
import com.lorretro.pubmodule.utils.isValid
import java.lang.ref.SoftReference

fun getAppContext(): Context = NimbleApplication.getAppContext()

fun getContext(): Context {
    val busCtx = BusinessContextManager.getInstance().curBusinessContext?.context
    if (busCtx != null && busCtx is MainActivity && busCtx.isValid) {
        return busCtx
    }

    // Reached only when the business context is missing, is not a MainActivity, or is not valid.
    val currentActivity = ActivityLifecycleManager.getInstance().currentActivity
    if (ActivityLifecycleManager.getInstance().isMainActivityOnTop &&
        currentActivity.isValid
    ) {
        KFDJLogUtil.i("QUBirdUtil getContext currentActivity")
        return currentActivity!!
    }
    val mainActivity: MainActivity? = getMainActivity()
    if (ActivityLifecycleManager.getInstance()
            .isMainActivityRunning && mainActivity != null && mainActivity.isValid
    ) {
        KFDJLogUtil.i("QUBirdUtil getContext mainActivity")
        return mainActivity
    }
    KFDJLogUtil.i("QUBirdUtil getContext applicationContext")
    // The final fallback, so getContext never returns null.
    return getAppContext()
}

/**
 * A soft reference does not keep the activity alive, so get() can return null after the collector
 * clears it.
 */
private var mainActivityRef: SoftReference<MainActivity>? = null

fun getMainActivity(): MainActivity? {
    return mainActivityRef?.get()
}

fun setMainActivity(activity: MainActivity) {
    mainActivityRef = SoftReference(activity)
}
