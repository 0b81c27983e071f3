/*
 * Router for the bill card: it forwards routing requests to its interactor, the bill-card
 * interactable. It holds no state of its own, and both lifecycle hooks only call through to the
 * QURouter base.
 */
package com.lorretro.sfcar.business.endservice.bill

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.panel.PanelItemModel

@Keep
class KFSFCEndBillCardRouter(interactor: KFSFCEndBillCardInteractable, childBuilders: List<Class<out QUBuilder<*, *, *>>>, dependency: KFSFCEndBillCardDependency) :
    QURouter<KFSFCEndBillCardInteractable>(interactor, childBuilders, dependency), KFSFCEndBillCardRouting, KFSFCEndBillCardRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun getExplainView() {
        interactor.explainView
    }

    override fun getBillView() {
        interactor.billView
    }

    /**
     * Returns whatever list the interactor builds, including null, without changing it.
     */
    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        return interactor.achieveMultiItemModel()
    }
}
