/*
 * Passes each order status event straight into a producer channel, but only while the presenter is
 * active.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus
import kotlinx.coroutines.channels.ProducerScope

internal class OrderStatusChangedEventReceiver(
    private val presenter: OnServicePresenterNG,
    private val scope: ProducerScope<DTSDKOrderStatus>,
) : BaseEventPublisher.OnEventListener<DTSDKOrderStatus> {
    override fun onEvent(category: String?, event: DTSDKOrderStatus) {
        if (presenter.mIsActive.not()) {
            return
        }
        // trySend does not suspend, so a status is lost if the channel is closed or full.
        scope.trySend(event)
    }
}
