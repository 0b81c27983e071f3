/*
 * Turns order state change events into (status, subStatus) pairs of the current order, sent into
 * the flow's producer scope.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.travel.psnger.event.DiDiEventManager
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent
import kotlinx.coroutines.channels.ProducerScope

/**
 * 订单状态变化监听: presenter 处于活跃状态时, 将当前订单的 (status, subStatus) 发送到 flow
 */
internal class OnServicePresenterNGStatusFlow2_1OrderStatusReceiver1 constructor(
    private val ng: OnServicePresenterNG,
    private val scope: ProducerScope<Pair<Int, Int>>
) : DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent> {

    override fun onReceive(eventName: String?, event: DiDiDefaultEvent) {
        // Events that arrive while mIsActive is false are dropped, not held for later.
        if (!ng.mIsActive) {
            return
        }
        val order = CarOrderHelper.getCurrentOrder()
        // With no current order, nothing is sent.
        order?.run {
            // trySend does not suspend; if the channel is full or closed, the result is discarded
            // and the event is lost.
            scope.trySend(
                Pair(
                    orderState.status,
                    orderState.subStatus
                )
            )
        }
    }

}
