/*
 * Binds listeners to one page's lifecycle: construction subscribes to the page's lifecycle owner,
 * and the destroy event empties the listener list, removes this page's entry from the shared map
 * and unsubscribes.
 */
package com.didi.sdk.foundation.bronzedoor.component.monitor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.didi.sdk.foundation.bronzedoor.component.IComponentStatusListener
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage

internal class ComponentLifecycleObserver(val bdPage: IBDPage, val observers: MutableMap<IBDPage, ComponentLifecycleObserver>): LifecycleObserver {

    val autoUnbindListeners = mutableListOf<IComponentStatusListener>()

    init {

        bdPage.getBDPageLifecycleOwner().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        autoUnbindListeners.clear()
        // Lets the next registration for this page create a fresh observer.
        observers.remove(this.bdPage)
        bdPage.getBDPageLifecycleOwner().lifecycle.removeObserver(this)
    }

}
