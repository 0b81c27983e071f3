/*
 * Implements RemoveExecutionHandler by only writing an info-level log entry tagged drn, and never
 * uses the activity or container passed in.
 */
package com.didi.drn.core

import android.app.Activity
import android.util.Log
import com.didi.drn.api.core.DRNContainer
import com.didi.sdk.apm.SystemUtils

class ReloadRemoveExecutionHandler: RemoveExecutionHandler {
    override fun removeExecution(activity: Activity?, drnContainer: DRNContainer) {
        SystemUtils.log(Log.INFO, "drn", "removeExecution: =====", null)
    }

}
