/*
 * Keeps a common push receiver registered with the global event manager for as long as a flow's
 * producer channel stays open.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.travel.psnger.event.DiDiEventManager
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class CommonPushFlowCollector(private val presenter: OnServicePresenterNG) {
    suspend fun collect(scope: ProducerScope<NextCommonPushMsg>) {
        val receiver = CommonMsgEventReceiver(presenter, scope)
        DiDiEventManager.getIntance().registerEventReceiver("event_push_common_message", receiver)
        // awaitClose suspends here, so collect returns only after the channel closes and the
        // receiver is unregistered.
        scope.awaitClose(UnregisterCommonMsgReceiver(receiver))
    }
}
