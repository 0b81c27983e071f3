package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.travel.psnger.event.DiDiEventManager
import com.zenvinia.travel.psnger.model.event.DiDiCommonMsgEvent
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg

/**
 * Hands the order's common pushes ("event_push_common_message") to the pages that asked for them,
 * one callback per owner. The key names the consumer (e.g. "SERVICE_HUMMER_COMMON_PUSH"); every
 * common push goes to every registered callback.
 */
object KFCommonPushResourceManager {

    private val receivers = HashMap<Any, DiDiEventManager.DiDiEventReceiver<DiDiCommonMsgEvent>>()

    fun registerMsgCallback(owner: Any, key: String, callback: (NextCommonPushMsg) -> Unit) {
        unregisterMsgCallback(owner)
        val receiver = DiDiEventManager.DiDiEventReceiver<DiDiCommonMsgEvent> { _, event ->
            event?.commonPushMsg?.let(callback)
        }
        receivers[owner] = receiver
        DiDiEventManager.getInstance().register("event_push_common_message", receiver)
    }

    fun unregisterMsgCallback(owner: Any) {
        receivers.remove(owner)?.let {
            DiDiEventManager.getInstance().unregister("event_push_common_message", it)
        }
    }
}
