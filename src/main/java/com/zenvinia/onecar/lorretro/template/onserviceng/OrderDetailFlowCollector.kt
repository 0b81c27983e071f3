/*
 * Turns the presenter's order detail update event into a stream of Unit signals: a listener is
 * subscribed while the producer channel is open and unsubscribed when it closes.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class OrderDetailFlowCollector(
    private val presenter: OnServicePresenterNG
) {
    suspend fun collect(scope: ProducerScope<Unit>) {
        val listener = OrderDetailUpdateEventListener(presenter, scope)
        presenter.subscribeEvent(
            "order_detail_update",
            listener
        ).autoRelease()
        scope.awaitClose(UnsubscribeOrderDetailUpdate(presenter, listener))
    }
}
