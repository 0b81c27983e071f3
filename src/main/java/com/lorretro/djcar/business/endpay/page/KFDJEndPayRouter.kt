/*
 * Routes the end-pay page. When it loads, it attaches four child routers (status info, end cards,
 * map reset and safety shield) and keeps each one in a field. Its panel items come from its
 * children. A reset click set on it is forwarded to the map reset child, so the click only lands
 * once didLoad has stored that child.
 */
package com.lorretro.djcar.business.endpay.page

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.didi.casper.core.business.model.CACasperCardModel
import com.lorretro.djcar.business.endpay.endcard.KFDJEndCardsRouting
import com.lorretro.djcar.business.endpay.endstatusinfo.KFDJEndStatusInfoRouting
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetRouting
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldRouting
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter
import com.lorretro.pubmodule.utils.getChildQUItemModelArray

@Keep
class KFDJEndPayRouter(
    interactor: KFDJEndPayInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJEndPayDependency,
) : QURouter<KFDJEndPayInteractable>(interactor, childBuilders, dependency), KFDJEndPayRouting,
    KFDJEndPayRoutable {

    override fun functionUrls(): List<String> {
        // The end-pay card interactor calls this same URL after a successful payment.
        return listOf("kfhxztravel://dj/bird/refresh/end_service_page")
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        // Panel items are gathered from the attached children, not built here.
        val itemModelArray: ArrayList<PanelItemModel> = getChildQUItemModelArray(this)
        return itemModelArray
    }

    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        // Explicitly uses the KFDJEndPayRoutable default.
        return super<KFDJEndPayRoutable>.customizedRenderItem(model)
    }

    override fun setRestClickListener(click: View.OnClickListener) {
        // Before didLoad the field is null and the listener is dropped.
        mapResetRouting?.setResetClick(click)
    }

    override fun didLoad() {
        // Parent setup runs first. Then each child is created by its registered identifier, and
        // the returned routing replaces the field.
        super.didLoad()
        endStatusInfoRouter =
            createAndAttachChildRouter(this, endStatusInfoRouter, "KFDJEndStatusInfoRouting")
        endCardsRouter =
            createAndAttachChildRouter(this, endCardsRouter, "KFDJEndCardsRouting")
        mapResetRouting =
            createAndAttachChildRouter(this, mapResetRouting, "KFPUBMapResetRouting")
        safetyShieldRouting =
            createAndAttachChildRouter(this, safetyShieldRouting, "KFSFCSafetyShieldRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    private var endStatusInfoRouter: KFDJEndStatusInfoRouting? = null

    private var endCardsRouter: KFDJEndCardsRouting? = null

    private var mapResetRouting: KFPubMapResetRouting? = null

    private var safetyShieldRouting: KFPubSafetyShieldRouting? = null
}
