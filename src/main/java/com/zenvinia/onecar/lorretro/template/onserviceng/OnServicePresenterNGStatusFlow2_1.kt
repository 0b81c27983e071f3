/*
 * Producer body for a flow of order (status, subStatus) pairs: it registers a receiver for order
 * state change events that sends into this scope, then suspends until the channel closes.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.travel.psnger.event.DiDiEventManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * 订单状态 callbackFlow 的生产者: 注册订单状态变化监听, 并在 flow 关闭时反注册
 */
internal class OnServicePresenterNGStatusFlow2_1 constructor(
    private val ng: OnServicePresenterNG
) {

    @Suppress("functionName")
    suspend operator fun invoke(scope: ProducerScope<Pair<Int, Int>>) {
        val receiver = OnServicePresenterNGStatusFlow2_1OrderStatusReceiver1(ng, scope)
        DiDiEventManager.getIntance().registerEventReceiver("event_order_state_change", receiver)
        val clean: (() -> Unit) = OnServicePresenterNGStatusFlow2_1_1(receiver)
        // awaitClose keeps the producer running; the cleanup unregisters this same receiver
        // instance when the collector cancels or the channel closes.
        scope.awaitClose(clean)
    }

}
