/*
 * Routes the in-service carpool card within the QU router framework and serves its panel data. The
 * single-item model comes from the interactor, while the multi-item and custom render hooks fall
 * back to the defaults inherited through KFSFCInCarpoolCardRouting.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.didi.casper.core.business.model.CACasperCardModel
import com.lorretro.sfcar.common.panel.PanelItemModel

@Keep
class KFSFCInCarpoolCardRouter(interactor: KFSFCInCarpoolCardInteractable,
                               childBuilders: List<Class<out QUBuilder<*, *, *>>>,
                               dependency: KFSFCInCarpoolCardDependency
) : QURouter<KFSFCInCarpoolCardInteractable>(interactor, childBuilders, dependency),
    KFSFCInCarpoolCardRouting,
    KFSFCInCarpoolCardRoutable {
    override fun didLoad() {
        super<QURouter>.didLoad()
    }

    override fun didUnload() {
        super<QURouter>.didUnload()
    }

    /**
     * The interactor holds the card's data, so the router only forwards the call, and a null
     * result passes through unchanged.
     */
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        return super<KFSFCInCarpoolCardRouting>.achieveMultiItemModel()
    }

    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        return super<KFSFCInCarpoolCardRouting>.customizedRenderItem(model)
    }
}
