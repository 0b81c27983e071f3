/*
 * Attaches the driver-cards and pay-card children on load and serves the panel. Item-model
 * requests go to the interactor, which reads the children's item models back through
 * allItemModelArray to lay out their views.
 */
package com.lorretro.djcar.business.endpay.endcard

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.didi.casper.core.business.model.CACasperCardModel
import com.lorretro.djcar.business.endpay.enddriver.KFDJEndDriverCardsRouting
import com.lorretro.djcar.business.endpay.payment.KFDJEndPayCardRouting
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter
import com.lorretro.pubmodule.utils.getChildQUItemModelArray

@Keep
class KFDJEndCardsRouter(
    interactor: KFDJEndCardsInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJEndCardsDependency
) : QURouter<KFDJEndCardsInteractable>(interactor, childBuilders, dependency), KFDJEndCardsRouting,KFDJEndCardsRoutable {

    private var endDriverCardsRouter: KFDJEndDriverCardsRouting? = null
    private var paymentRouter: KFDJEndPayCardRouting? = null

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        // Casts the interactor and lets it build the top and bottom items.
        return (interactor as KFDJEndCardsInteractable).achieveMultiItemModel()
    }
    override fun allItemModelArray() = getChildQUItemModelArray()

    override fun didLoad() {
        super.didLoad()
        // The children attached here are the ones whose item models allItemModelArray returns to
        // the interactor.
        endDriverCardsRouter = createAndAttachChildRouter(endDriverCardsRouter, "KFDJEndDriverCardsRouting")
        paymentRouter = createAndAttachChildRouter(paymentRouter, "KFDJEndPayCardRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * Returns null, leaving no customized Casper card model.
     */
    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        return null
    }
}
