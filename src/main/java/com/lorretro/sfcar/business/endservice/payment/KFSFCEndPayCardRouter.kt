/*
 * Router for the payment card node. Panel item requests go straight to the interactor, which
 * builds the items and any payment session. The load hooks only defer to QURouter.
 */
package com.lorretro.sfcar.business.endservice.payment

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.panel.PanelItemModel

/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
class KFSFCEndPayCardRouter(interactor: KFSFCEndPayCardInteractable,
                            childBuilders: List<Class<out QUBuilder<*, *, *>>>,
                            dependency: KFSFCEndPayCardDependency)
    : QURouter<KFSFCEndPayCardInteractable>(interactor, childBuilders, dependency),
        KFSFCEndPayCardRouting,
        KFSFCEndPayCardRoutable {

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        return interactor.achieveMultiItemModel()
    }

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }
}
