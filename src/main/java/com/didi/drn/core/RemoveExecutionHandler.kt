/*
 * Single callback that takes a possibly null activity and a non-null DRNContainer.
 */
package com.didi.drn.core

import com.didi.drn.api.core.DRNContainer

interface RemoveExecutionHandler {
    fun removeExecution(activity: android.app.Activity?, drnContainer: DRNContainer)
}
