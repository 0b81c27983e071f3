/*
 * Feeds order status updates published through the presenter into a producer channel, keeping the
 * subscription alive until the channel closes.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class AlwaysInnerStatusFlowCollector(private val presenter: OnServicePresenterNG) {
    suspend fun collect(scope: ProducerScope<DTSDKOrderStatus>) {
        val receiver = OrderStatusChangedEventReceiver(presenter, scope)
        presenter.subscribeEvent(
            "event_order_status_update",
            receiver
        ).autoRelease()
        // Suspends until the channel closes, then removes the same receiver instance that was
        // subscribed above.
        scope.awaitClose(AlwaysInnerStatusUnsubscribe(presenter, receiver))
    }
}
