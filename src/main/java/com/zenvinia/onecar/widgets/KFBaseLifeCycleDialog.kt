package com.zenvinia.onecar.widgets

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.didi.sdk.view.SimplePopupBase

/**
 * Stands in for the missing onecar life-cycle popup: a SimplePopupBase that closes when the host
 * lifecycle is destroyed, and also on its own stop when isStopDismiss is set.
 */
abstract class KFBaseLifeCycleDialog(
    fragmentLifecycle: Lifecycle?,
    val isStopDismiss: Boolean = false
) : SimplePopupBase() {

    init {
        fragmentLifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // The host's state may already be saved, so state loss is allowed here.
                this@KFBaseLifeCycleDialog.dismissAllowingStateLoss()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        if (isStopDismiss) {
            dismissAllowingStateLoss()
        }
    }
}
