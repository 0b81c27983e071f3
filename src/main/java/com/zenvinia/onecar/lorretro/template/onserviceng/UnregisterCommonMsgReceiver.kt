/*
 * Cleanup callback for awaitClose that unregisters one common push receiver from the global event
 * manager under the common push message key.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.travel.psnger.event.DiDiEventManager

internal class UnregisterCommonMsgReceiver(private val receiver: CommonMsgEventReceiver) : () -> Unit {
    override fun invoke() {
        DiDiEventManager.getIntance().unregisterEventReceiver("event_push_common_message", receiver)
    }
}
