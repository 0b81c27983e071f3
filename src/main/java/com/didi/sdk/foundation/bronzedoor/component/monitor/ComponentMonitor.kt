/*
 * Fans out component template status notifications to listeners kept per page. Each notification
 * goes first to the page's permanent listeners, then to the listeners held by that page's
 * lifecycle observer, each group in registration order. Permanent lists persist until emptied
 * through unregisterForeverListener; lifecycle-bound lists vanish when the page's observer handles
 * its destroy event.
 */
package com.didi.sdk.foundation.bronzedoor.component.monitor

import com.didi.sdk.foundation.bronzedoor.component.IComponentStatusListener
import com.didi.sdk.foundation.bronzedoor.model.property.ComponentProperty
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage

@Suppress("Unused")
object ComponentMonitor: IComponentStatusListener{

    /**
     * Pages stay keys here, and stay referenced, until their last permanent listener is
     * unregistered.
     */
    internal val foreverListeners = LinkedHashMap<IBDPage, MutableList<IComponentStatusListener>>()

    /**
     * Shared with each observer, which removes its own entry on page destroy.
     */
    internal val lifecycleObservers = LinkedHashMap<IBDPage, ComponentLifecycleObserver>()

    override fun onBDComponentApiTplStatusNotify(status: Int, bdPage: IBDPage, componentProperty: ComponentProperty) {
        super.onBDComponentApiTplStatusNotify(status, bdPage, componentProperty)
        foreverListeners[bdPage]?.forEach {
            it.onBDComponentApiTplStatusNotify(status, bdPage, componentProperty)
        }
        lifecycleObservers[bdPage]?.autoUnbindListeners?.forEach {
            it.onBDComponentApiTplStatusNotify(status, bdPage, componentProperty)
        }
    }

    override fun onBDComponentDefTplStatusNotify(status: Int, bdPage: IBDPage, componentProperty: ComponentProperty) {
        super.onBDComponentDefTplStatusNotify(status, bdPage, componentProperty)
        foreverListeners[bdPage]?.forEach {
            it.onBDComponentDefTplStatusNotify(status, bdPage, componentProperty)
        }
        lifecycleObservers[bdPage]?.autoUnbindListeners?.forEach {
            it.onBDComponentDefTplStatusNotify(status, bdPage, componentProperty)
        }
    }

    /**
     * 绑定后会随页面的销毁而销毁
     */
    fun registerAutoUnbindListener(bdPage: IBDPage,listener: IComponentStatusListener){
        // Creating the observer also subscribes it to the page lifecycle; a listener added twice
        // is notified twice.
        if (this.lifecycleObservers[bdPage] == null){
            this.lifecycleObservers[bdPage] = ComponentLifecycleObserver(bdPage, lifecycleObservers)
        }
        this.lifecycleObservers[bdPage]?.autoUnbindListeners?.add(listener)
    }

    /**
     * 需要手动调用unregisterForeverListener来取消监听
     */
    fun registerForeverListener(bdPage: IBDPage,listener: IComponentStatusListener){
        if (this.foreverListeners[bdPage] == null){
            this.foreverListeners[bdPage] = mutableListOf()
        }
        this.foreverListeners[bdPage]?.add(listener)
    }

    fun unregisterForeverListener(bdPage: IBDPage,listener: IComponentStatusListener){
        foreverListeners[bdPage]?.let {
            it.remove(listener)
            // Drops the page key once no listeners remain, so an empty list never lingers.
            if(it.isEmpty()){
                foreverListeners.remove(bdPage)
            }
        }
    }
}
