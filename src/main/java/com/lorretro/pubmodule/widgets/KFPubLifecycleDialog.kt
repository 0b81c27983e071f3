/*
 * Ties a popup to a Lifecycle: an observer registered at construction logs and dismisses the
 * popup, allowing state loss, once the owner reaches ON_DESTROY.
 */
package com.lorretro.pubmodule.widgets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.sdk.util.LogUtil

abstract class KFPubLifecycleDialog(lifecycle: Lifecycle) : SimplePopupBase() {

    init {
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyEvent() {
                LogUtil.fi("Lifecycle Dialog Destroy")
                this@KFPubLifecycleDialog.dismissAllowingStateLoss()
            }
        })
    }
}
