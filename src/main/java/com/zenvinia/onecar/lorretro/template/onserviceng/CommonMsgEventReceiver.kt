/*
 * Forwards common push messages from the global event manager into a producer channel, dropping
 * them while the presenter is inactive or when no message is carried.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.event.DiDiEventManager
import com.zenvinia.travel.psnger.model.event.DiDiCommonMsgEvent
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg
import kotlinx.coroutines.channels.ProducerScope

internal class CommonMsgEventReceiver(
    private val presenter: OnServicePresenterNG,
    private val scope: ProducerScope<NextCommonPushMsg>,
) : DiDiEventManager.DiDiEventReceiver<DiDiCommonMsgEvent> {
    override fun onReceive(category: String?, event: DiDiCommonMsgEvent?) {
        LogUtil.logDebugRemote("mCommonMsgEventReceiver")
        if (presenter.mIsActive.not()) {
            return
        }
        if (event?.commonPushMsg == null) {
            return
        }
        // trySend never suspends: if the channel is closed or full, the message is dropped without
        // an error.
        scope.trySend(event.commonPushMsg)
    }
}
