/*
 * Relays order detail update events as Unit ticks into a producer channel and skips them while the
 * presenter is inactive; the event payload itself is ignored.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.onecar.base.BaseEventPublisher
import kotlinx.coroutines.channels.ProducerScope

internal class OrderDetailUpdateEventListener(
    private val presenter: OnServicePresenterNG,
    private val scope: ProducerScope<Unit>,
) : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
    override fun onEvent(category: String?, event: BaseEventPublisher.NullEvent?) {
        if (presenter.mIsActive.not()) {
            return
        }
        scope.trySend(Unit)
    }
}
