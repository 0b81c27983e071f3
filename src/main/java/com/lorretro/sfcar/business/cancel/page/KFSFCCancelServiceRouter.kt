/*
 * Builds the child routers of the cancel-service page and collects their panel items. After the
 * base load, didLoad creates and attaches five children by routing name: trip info, driver cards,
 * real call, safety shield and map reset. Only the map-reset result is kept in its field.
 * allItemModelArray passes the child panel items to the interactor, which returns them from its
 * own allItemModelArray.
 */
package com.lorretro.sfcar.business.cancel.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.cancel.canceltripinfo.KFSFCCancelTripInfoRouter
import com.lorretro.sfcar.business.cancel.drivercard.KFSFCCancelDriverCardsRouter
import com.lorretro.sfcar.business.cancel.realcall.KFSFCCancelRealCallRouter
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldRouter
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetRouting
import com.lorretro.sfcar.common.util.createAndAttachChildRouter
import com.lorretro.sfcar.common.util.getChildQUItemModelArray

@Keep
class KFSFCCancelServiceRouter(
    interactor: KFSFCCancelServiceInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCCancelServiceDependency
) : QURouter<KFSFCCancelServiceInteractable>(interactor, childBuilders, dependency),
    KFSFCCancelServiceRouting,
    KFSFCCancelServiceRoutable {

    private var cancelTripInfoRouter: KFSFCCancelTripInfoRouter? = null
    private var cancelDriverCardsRouter: KFSFCCancelDriverCardsRouter? = null
    private var mapResetRouting: KFSFCMapResetRouting? = null
    private var cancelRealCallRouter: KFSFCCancelRealCallRouter? = null
    private var safetyRouter: KFSFCSafetyShieldRouter? = null

    override fun didLoad() {
        // The base load runs first, before any child is created and attached.
        super.didLoad()
        createAndAttachChildRouter(cancelTripInfoRouter, "KFSFCCancelTripInfoRouting")
        createAndAttachChildRouter(cancelDriverCardsRouter, "KFSFCCancelDriverCardsRouting")
        createAndAttachChildRouter(cancelRealCallRouter, "KFSFCCancelRealCallRouting")
        createAndAttachChildRouter(safetyRouter, "KFSFCSafetyShieldRouting")
        // The router returned here is kept, so mapResetRouting holds the attached map-reset child
        // after load.
        mapResetRouting =
            createAndAttachChildRouter(mapResetRouting, "KFSFCMapResetRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * The interactor calls this, so the page panel shows whatever items the attached children
     * supply.
     */
    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return getChildQUItemModelArray()
    }
}
