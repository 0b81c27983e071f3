/*
 * Carries the jump type, bottom title and context for a jump view, plus a callback run at most
 * once.
 */
package com.didichuxing.publicservice.resourcecontrol.view

import android.content.Context

import androidx.annotation.UiThread

class JumpParams(
        val type: String?,
        val titleBottom: String?,
        val context: Context?,
        private val callback: (() -> Unit)?
) {

    private var invoked = false

    @UiThread
    fun invokeCallback() {
        // The unsynchronized flag makes repeat clicks or shakes no-ops, so calls must stay on the
        // UI thread.
        if (invoked) {
            return
        }
        invoked = true
        callback?.invoke()
    }

}
