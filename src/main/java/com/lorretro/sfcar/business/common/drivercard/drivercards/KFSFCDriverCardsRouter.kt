/*
 * Routes the driver-card panel. On load it attaches the driver-info and operation-area child
 * routers and later hands out their views on request. The start-trip child is attached only when
 * its view is requested on the in-service page. Panel item data comes from the interactor. Each
 * view getter returns null until its router field has been filled.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.common.drivercard.driverinfo.KFSFCDriverInfoRouting
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaDependency
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaRouting
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.business.inservice.starttrip.KFSFCTripConfirmAreaRouting
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.util.createAndAttachChildRouter

@Keep
class KFSFCDriverCardsRouter(
    interactor: KFSFCDriverCardsInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCDriverCardsDependency
) : QURouter<KFSFCDriverCardsInteractable>(interactor, childBuilders, dependency),
    KFSFCDriverCardsRouting,
    KFSFCDriverCardsRoutable {

    override fun didLoad() {
        super.didLoad()
        // Each helper result is stored back in its field. "KFSFCDriverInfoRouting" is the same
        // string that KFSFCDriverInfoBuilder.identifier() returns.
        this.driverInfoRouter = this.createAndAttachChildRouter(driverInfoRouter, "KFSFCDriverInfoRouting")
        this.operationRouter = this.createAndAttachChildRouter(operationRouter, "KFSFCOperationAreaRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun achieveItemModel(): PanelItemModel? {
        // The panel item model is supplied by the interactor and is not built here.
        return this.interactor.achieveItemModel()
    }

    override fun getDriverInfoView(): View? {
        return this.driverInfoRouter?.getDriverInfoView()
    }

    override fun getOperationAreaView(): View? {
        return operationRouter?.getOperationAreaView()
    }

    override fun getStartTripView(buttonData: KFSFCOrderDetailModel.ConfirmReachArriveButtonData?): View? {
        // The start-trip confirm area is only attached on the in-service page
        val pageId = (this.dependency as? KFSFCOperationAreaDependency)?.getPageId()
        if (pageId == KFSFCPageId.InService) {
            // This runs on every in-service call, each time passing the current startTripRouter to
            // the helper.
            this.startTripRouter = this.createAndAttachChildRouter(startTripRouter, "KFSFCConfirmStartTripRouting")
            return startTripRouter?.getStartTripView(buttonData)
        }
        return null
    }

    private var driverInfoRouter: KFSFCDriverInfoRouting? = null
    private var operationRouter: KFSFCOperationAreaRouting? = null

    private var startTripRouter: KFSFCTripConfirmAreaRouting? = null
}
