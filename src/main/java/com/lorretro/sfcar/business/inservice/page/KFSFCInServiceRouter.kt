/*
 * Wires up the in-service page's child modules. didLoad attaches six children by identifier
 * string: status info, driver cards, carpool card, safety, map reset and trip float. The map
 * bubble child is created only on the first getTopEtaCardView call. The view and update methods
 * forward to the children through nullable fields, so the safety view is null until the safety
 * child exists. Map bubble updates sent before getTopEtaCardView has run do nothing. Panel items
 * come from the attached children.
 */
package com.lorretro.sfcar.business.inservice.page

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.common.drivercard.drivercards.KFSFCDriverCardsRouting
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldRouter
import com.lorretro.sfcar.business.inservice.carpoolcard.KFSFCInCarpoolCardRouting
import com.lorretro.sfcar.business.inservice.instatusinfo.KFSFInStatusInfoRouting
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance
import com.lorretro.sfcar.common.mapbubble.KFSFCMapBubbleRouting
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetRouting
import com.lorretro.sfcar.common.tripfloat.KFSFCTripFloatRouting
import com.lorretro.sfcar.common.util.createAndAttachChildRouter
import com.lorretro.sfcar.common.util.getChildQUItemModelArray

// 为页面布置子模块
@Keep
class KFSFCInServiceRouter(
    interactor: KFSFCInServiceInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCInServiceDependency
) : QURouter<KFSFCInServiceInteractable>(interactor, childBuilders, dependency),
    KFSFCInServiceRouting, KFSFCInServiceRoutable {

    private var inStatusInfoRouter: KFSFInStatusInfoRouting? = null

    private var driverCardRouter: KFSFCDriverCardsRouting? = null

    private var cpCardRouter: KFSFCInCarpoolCardRouting? = null

    private var safeRouter: KFSFCSafetyShieldRouter? = null

    private var mapBubbleRouting: KFSFCMapBubbleRouting? = null

    private var mapResetRouting: KFSFCMapResetRouting? = null

    private var tripFloatRouting: KFSFCTripFloatRouting? = null

    override fun didLoad() {
        super.didLoad()
        // Children are selected by identifier string, which need not match the field's type name;
        // the safety and trip float entries below use names that differ from their types.
        inStatusInfoRouter = createAndAttachChildRouter(this, inStatusInfoRouter, "KFSFInStatusInfoRouting")
        driverCardRouter = createAndAttachChildRouter(this, driverCardRouter, "KFSFCDriverCardsRouting")
        cpCardRouter = createAndAttachChildRouter(this, cpCardRouter, "KFSFCInCarpoolCardRouting")
        safeRouter = createAndAttachChildRouter(this, safeRouter, "KFSFCSafetyShieldRouting")
        mapResetRouting = createAndAttachChildRouter(this, mapResetRouting, "KFSFCMapResetRouting")
        tripFloatRouting = createAndAttachChildRouter(this, tripFloatRouting, "KFSFCInServiceTripFloatRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun getSafetyView(): View? {
        return safeRouter?.safetyView
    }

    override fun getTopEtaCardView(carpoolTokenBgUrl: String?, detailInfo: KFSFCOrderDetailModel.MapDetailInfo?): View? {
        // The map bubble child is attached on the first request only, so later calls reuse it; if
        // the helper yields null, the returned view is null as well.
        if (mapBubbleRouting == null) {
            mapBubbleRouting = createAndAttachChildRouter(this, mapBubbleRouting, "KFSFCMapBubbleRouting")
        }
        return mapBubbleRouting?.getTopEtaCardView(carpoolTokenBgUrl, detailInfo)
    }

    /**
     * This does nothing until getTopEtaCardView has created the map bubble child.
     */
    override fun updateMapBubble(etaDistance: KFSFCEtaDistance) {
        mapBubbleRouting?.updateMapBubble(etaDistance)
    }

    override fun updateMapBubbleDetailInfo(detailInfo: KFSFCOrderDetailModel.MapDetailInfo?) {
        mapBubbleRouting?.updateMapBubbleDetailInfo(detailInfo)
    }

    /**
     * The panel item list is gathered from the attached children, not built here.
     */
    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return getChildQUItemModelArray()
    }
}
