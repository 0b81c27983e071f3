/*
 * Router for the end-of-service page. On load it fills five nullable fields with child routers.
 * For each one it passes the field's current value and an identifier string to
 * createAndAttachChildRouter and stores the result back in the field. Panel items are collected
 * from the children, and one function URL is registered for refreshing the page.
 */
package com.lorretro.sfcar.business.endservice.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.didi.casper.core.business.model.CACasperCardModel
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldRouter
import com.lorretro.sfcar.business.endservice.endcard.KFSFCEndCardsRouting
import com.lorretro.sfcar.business.endservice.endstatusinfo.KFSFCEndStatusInfoRouting
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetRouting
import com.lorretro.sfcar.common.tripfloat.KFSFCTripFloatRouting
import com.lorretro.sfcar.common.util.createAndAttachChildRouter
import com.lorretro.sfcar.common.util.getChildQUItemModelArray

/**
 * <p>订单服务结束页的Router.</p>
 */

@Keep
class KFSFCEndServiceRouter : QURouter<KFSFCEndServiceInteractable>, KFSFCEndServiceRouting,
    KFSFCEndServiceRoutable {

    /**
     * Each child field stays null until didLoad assigns it, and its current value is what
     * createAndAttachChildRouter receives.
     */
    private var endStatusInfoRouter: KFSFCEndStatusInfoRouting? = null
    private var endCardsRouter: KFSFCEndCardsRouting? = null
    private var safeRouter: KFSFCSafetyShieldRouter? = null
    private var mapResetRouting: KFSFCMapResetRouting? = null
    private var tripFloatRouting: KFSFCTripFloatRouting? = null

    constructor(
        interactor: KFSFCEndServiceInteractable,
        childBuilders: List<Class<out QUBuilder<*, *, *>>>,
        dependency: KFSFCEndServiceDependency,
    ) : super(interactor, childBuilders, dependency)

    /**
     * super.didLoad runs first; the children are then attached in a fixed order: status info,
     * cards, safety shield, map reset, trip float.
     */
    override fun didLoad() {
        super.didLoad()
        endStatusInfoRouter = createAndAttachChildRouter(
            endStatusInfoRouter,
            "KFSFCEndStatusInfoRouting"
        )
        endCardsRouter = createAndAttachChildRouter(endCardsRouter, "KFSFCEndCardsRouting")
        safeRouter = createAndAttachChildRouter(
            safeRouter,
            "KFSFCSafetyShieldRouting"
        )

        mapResetRouting = createAndAttachChildRouter(
            mapResetRouting,
            "KFSFCMapResetRouting"
        )

        // This identifier string does not match the field's type name, so renaming the type leaves
        // it unchanged.
        tripFloatRouting = createAndAttachChildRouter(
            tripFloatRouting,
            "KFSFCEndServiceTripFloatRouting"
        )
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * A single URL is returned, so this router answers only to the end-service page refresh.
     */
    override fun functionUrls(): List<String> {
        return listOf("kfhxztravel://bird/refresh/end_service_page")
    }

    /**
     * Built from the attached children, so the list depends on what didLoad attached.
     */
    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return getChildQUItemModelArray()
    }

    /**
     * The qualified super call picks the implementation inherited through KFSFCEndServiceRoutable,
     * the KFPanelDelegate side.
     */
    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        return super<KFSFCEndServiceRoutable>.customizedRenderItem(model)
    }

}
