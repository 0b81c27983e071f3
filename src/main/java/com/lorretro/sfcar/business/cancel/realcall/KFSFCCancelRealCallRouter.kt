/*
 * Router for the real-call unit. It exposes the panel item through the routing interface by
 * forwarding achieveItemModel to the interactor, so each call rebuilds the card's data from the
 * current order detail. Its load and unload hooks only defer to the base router.
 */
package com.lorretro.sfcar.business.cancel.realcall

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.panel.PanelItemModel

@Keep
class KFSFCCancelRealCallRouter(
    interactor: KFSFCCancelRealCallInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCCancelRealCallDependency
) : QURouter<KFSFCCancelRealCallInteractable>(interactor, childBuilders, dependency),
    KFSFCCancelRealCallRouting, KFSFCCancelRealCallRoutable {
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

}
