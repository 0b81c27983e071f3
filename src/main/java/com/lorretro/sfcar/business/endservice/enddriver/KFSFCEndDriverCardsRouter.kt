/*
 * Router for the end-driver cards that attaches the operation-area child once loaded and exposes
 * that child's view to the interactor. Panel item requests and amount text calls go straight to
 * the interactor, so the router keeps no card state of its own.
 */
package com.lorretro.sfcar.business.endservice.enddriver

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaRouting
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.util.createAndAttachChildRouter

@Keep
class KFSFCEndDriverCardsRouter(
    interactor: KFSFCEndDriverCardsInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCEndDriverCardsDependency,
) : QURouter<KFSFCEndDriverCardsInteractable>(interactor, childBuilders, dependency),
    KFSFCEndDriverCardsRouting,
    KFSFCEndDriverCardsRoutable {
    /**
     * Null before didLoad, so getOperationAreaView returns null until the child is attached.
     */
    private var operationRouter: KFSFCOperationAreaRouting? = null

    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun didLoad() {
        super.didLoad()
        // The current field value is passed in, and whatever the helper returns for this routing
        // identifier is stored.
        operationRouter = createAndAttachChildRouter(this, operationRouter, "KFSFCOperationAreaRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun getOperationAreaView(): View? {
        return operationRouter?.getOperationAreaView()
    }

    override fun setAmountText(
        totalFee: String?,
        totalFeeDescRight: String?,
        deductionDesc: String?,
    ) {
        interactor.setAmountText(totalFee, totalFeeDescRight, deductionDesc)
    }
}
