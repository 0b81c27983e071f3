/*
 * Unregisters the held subscriber from the default EventBus once the observed lifecycle reaches
 * ON_DESTROY, and acts only after being added to that lifecycle.
 */
package com.zenvinia.sdk.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import org.simple.eventbus.EventBus

class EventBusLifecycleObserver(var subscriber: Any) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(subscriber)
    }
}
