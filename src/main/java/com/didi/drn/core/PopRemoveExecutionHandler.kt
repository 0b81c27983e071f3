/*
 * Implements RemoveExecutionHandler with a removeExecution that does nothing for any activity or
 * container.
 */
package com.didi.drn.core

import android.app.Activity
import com.didi.drn.api.core.DRNContainer

class PopRemoveExecutionHandler : RemoveExecutionHandler {
    override fun removeExecution(activity: Activity?, drnContainer: DRNContainer) {
    }

}
