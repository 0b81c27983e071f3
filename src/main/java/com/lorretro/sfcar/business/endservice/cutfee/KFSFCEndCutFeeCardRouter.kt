/*
 * Routes the cut-fee card unit; its panel item list comes straight from the interactor.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.panel.PanelItemModel

@Keep
class KFSFCEndCutFeeCardRouter(
    interactor: KFSFCEndCutFeeCardInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCEndCutFeeCardDependency
) :
    QURouter<KFSFCEndCutFeeCardInteractable>(interactor, childBuilders, dependency),
    KFSFCEndCutFeeCardRouting, KFSFCEndCutFeeCardRoutable {
    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        // Returns the interactor's list, whose creation also starts a fare request.
        return interactor.achieveMultiItemModel()
    }

    override fun didLoad() {
        // Only defers to the base class; no extra load or unload work.
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }
}
