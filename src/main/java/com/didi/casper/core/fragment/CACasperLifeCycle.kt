/*
 * Keeps lifecycle events as strings and hands them to the delegate in arrival order, but only once
 * the card model has a view. Each event method queues its event and then tries a flush. Events
 * queued before the view exists go out with the first call after it appears.
 */
package com.didi.casper.core.fragment

import com.didi.casper.core.business.model.CACasperCardModel
import java.util.concurrent.LinkedBlockingQueue

/**
 * 缓存生命周期事件，待卡片视图就绪后依次分发给delegate
 */
internal class CACasperLifeCycle {

    /**
     * Holds at most 10 events. offer drops any event beyond that instead of blocking.
     */
    private val pendingEvents = LinkedBlockingQueue<String>(10)
    private var cardModel: CACasperCardModel? = null
    var delegate: CACasperLifeCycleDelegate? = null

    private fun enqueueEvent(event: String) {
        runCatching {
            pendingEvents.offer(event)
        }
    }

    fun clear() {
        pendingEvents.clear()
    }

    fun onCreate() {
    }

    fun onViewDidLoad() {
    }

    fun onViewDidAppear() {
        enqueueEvent("onViewDidAppear")
        popAllObjects()
    }

    fun onViewDidDisappear() {
        enqueueEvent("onViewDidDisappear")
        popAllObjects()
    }

    fun onDidEnterForeground() {
        enqueueEvent("onDidEnterForeground")
        popAllObjects()
    }

    fun onDidEnterBackground() {
        enqueueEvent("onDidEnterBackground")
        popAllObjects()
    }

    fun onBackPage() {
        enqueueEvent("onBackPage")
        popAllObjects()
    }

    fun onDestroy() {
        enqueueEvent("onDestroy")
        popAllObjects()
    }

    fun setupCardModel(cardModel: CACasperCardModel?) {
        this.cardModel = cardModel
    }

    fun popAllObjects() {
        // With no model or no view, nothing is polled, so events stay queued for a later flush.
        if (cardModel?.view == null) {
            return
        }
        while (true) {
            // Events are polled even when delegate is null, so in that case they are lost.
            val event = pendingEvents.poll() ?: break
            delegate?.didCallLifeCycle(event)
        }
    }
}
