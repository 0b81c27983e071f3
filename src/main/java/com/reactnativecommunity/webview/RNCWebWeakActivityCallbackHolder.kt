/*
 * Holds one activity through a weak reference so the holder does not keep it alive. Reads return
 * null once it has been collected or was never set.
 */
package com.reactnativecommunity.webview

import android.app.Activity
import com.didi.sdk.apm.SystemUtils
import java.lang.ref.WeakReference

object RNCWebWeakActivityCallbackHolder {
    private var activityRef: WeakReference<Activity>? = null

    fun getActivity(): Activity? {
        return activityRef?.get()
    }

    fun setActivity(activity: Activity) {
        SystemUtils.log(5, "RNCWebView", "setActivity = $activity", null)
        activityRef = WeakReference(activity)
    }
}
