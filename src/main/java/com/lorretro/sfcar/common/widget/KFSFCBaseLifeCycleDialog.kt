package com.lorretro.sfcar.common.widget

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.utils.LogUtil

/**
 * The popup closes when the host lifecycle is destroyed, and also on stop when stopDismiss is set.
 */
abstract class KFSFCBaseLifeCycleDialog(fragmentLifecycle: Lifecycle, val stopDismiss: Boolean = false) : SimplePopupBase() {

    init {
        fragmentLifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                LogUtil.logDebugRemote(" base life cycle dialog life cycle destroy")
                // Uses the state-loss variant because the host's state may already be saved by
                // destroy.
                this@KFSFCBaseLifeCycleDialog.dismissAllowingStateLoss()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        if (stopDismiss) {
            this.dismissAllowingStateLoss()
        }
    }
}
