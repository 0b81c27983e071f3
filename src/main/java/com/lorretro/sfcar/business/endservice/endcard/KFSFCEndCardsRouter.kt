/*
 * Attaches the four child routers when it loads and keeps each one in its own field so later calls
 * can reach them. When the panel asks for item models, the router hands the request to the
 * interactor. The interactor in turn calls allItemModelArray to gather the children's models.
 * Amount text goes only to the driver cards child.
 */
package com.lorretro.sfcar.business.endservice.endcard

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.didi.casper.core.business.model.CACasperCardModel
import com.lorretro.sfcar.business.endservice.bill.KFSFCEndBillCardRouting
import com.lorretro.sfcar.business.endservice.cutfee.KFSFCEndCutFeeCardRouting
import com.lorretro.sfcar.business.endservice.enddriver.KFSFCEndDriverCardsRouting
import com.lorretro.sfcar.business.endservice.payment.KFSFCEndPayCardRouting
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.util.createAndAttachChildRouter
import com.lorretro.sfcar.common.util.getChildQUItemModelArray

@Keep
class KFSFCEndCardsRouter(
    interactor: KFSFCEndCardsInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCEndCardsDependency
) : QURouter<KFSFCEndCardsInteractable>(interactor, childBuilders, dependency), KFSFCEndCardsRouting, KFSFCEndCardsRoutable {
    
    /**
     * Each field is null until didLoad runs. setAmountText reads only the driver field, through a
     * safe call, so it does nothing before load.
     */
    private var endDriverCardsRouter: KFSFCEndDriverCardsRouting? = null
    private var paymentRouter: KFSFCEndPayCardRouting? = null
    private var billRouter: KFSFCEndBillCardRouting? = null
    private var feeDeductionCardRouter: KFSFCEndCutFeeCardRouting? = null

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return getChildQUItemModelArray(this)
    }

    /**
     * Each call receives the current field value and the child's identifier, and its result
     * replaces that field. Attachment runs in the order driver, payment, bill, cut-fee.
     */
    override fun didLoad() {
        super.didLoad()
        endDriverCardsRouter = createAndAttachChildRouter(this, endDriverCardsRouter, "KFSFCEndDriverCardsRouting")
        paymentRouter = createAndAttachChildRouter(this, paymentRouter, "KFSFCEndPayCardRouting")
        billRouter = createAndAttachChildRouter(this, billRouter, "KFSFCEndBillCardRouting")
        feeDeductionCardRouter = createAndAttachChildRouter(this, feeDeductionCardRouter, "KFSFCEndCutFeeCardRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun setAmountText(totalFee: String?, totalFeeDescRight: String?, deductionDesc: String?) {
        endDriverCardsRouter?.setAmountText(totalFee, totalFeeDescRight, deductionDesc)
    }

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        return (interactor as KFSFCEndCardsInteractable).achieveMultiItemModel()
    }

    /**
     * Returns null for any model passed in.
     */
    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        return null
    }
}
