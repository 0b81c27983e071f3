/*
 * Base popup that dismisses itself when the host lifecycle passed in reaches ON_DESTROY. If
 * stopDismiss is set, it also dismisses when its own onStop runs. The host observer is added at
 * construction and in onCreate and removed in onDestroy.
 */
package com.lorretro.sfcar.common.widget

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.utils.LogUtil

abstract class KFSFCBaseLifeCycleDialog(fragmentLifecycle: Lifecycle, val stopDismiss: Boolean = false) : SimplePopupBase() {

    private val hostLifecycle = fragmentLifecycle

    private val hostObserver = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                LogUtil.logDebugRemote(" base life cycle dialog life cycle destroy")
                this@KFSFCBaseLifeCycleDialog.dismissAllowingStateLoss()
            }
        }

    init {
        hostLifecycle.addObserver(hostObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the observer again so that a popup created anew after onDestroy removed it still
        // follows the host.
        hostLifecycle.addObserver(hostObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        hostLifecycle.removeObserver(hostObserver)
    }

    override fun onStop() {
        super.onStop()
        if (stopDismiss) {
            this.dismissAllowingStateLoss()
        }
    }
}
