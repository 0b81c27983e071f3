/*
 * Routes the wait-status panel. Requests for the panel item and match-info data go to the
 * interactor, and cancel clicks go to a child cancel-order router. That child is attached in
 * didLoad, so the order is fixed: the reference stays null before loading, and a cancel click at
 * that point does nothing.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.business.waitservice.waitcancel.KFDJCancelOrderRouting
import com.lorretro.djcar.common.travel.model.PredictManageInfoModel
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter

@Keep
class KFDJWaitStatusInfoRouter(
    interactor: KFDJWaitStatusInfoInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJWaitStatusInfoDependency
) :
    QURouter<KFDJWaitStatusInfoInteractable>(interactor, childBuilders, dependency),
    KFDJWaitStatusInfoRouting, KFDJWaitStatusInfoRoutable {

    /**
     * Set only in didLoad, and its current value is also handed to createAndAttachChildRouter.
     */
    private var cancelOrderRouting: KFDJCancelOrderRouting? = null

    override fun achieveItemModel(): PanelItemModel? = interactor.achieveItemModel()

    override fun didLoad() {
        super.didLoad()
        cancelOrderRouting = createAndAttachChildRouter(
            this,
            cancelOrderRouting,
            "KFDJCancelOrderRouting"
        )
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun dispatchMatchInfoData(predictManageData: PredictManageInfoModel?) {
        super.dispatchMatchInfoData(predictManageData)
        // Runs the inherited handling first, then gives the same data, possibly null, to the
        // interactor.
        interactor.dispatchMatchInfoData(predictManageData)
    }

    override fun onCancelClick(oid: String) {
        // The safe call makes this a no-op when no child router was attached.
        cancelOrderRouting?.onCancelOrder(oid)
    }
}
