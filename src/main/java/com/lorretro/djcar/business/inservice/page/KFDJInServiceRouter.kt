/*
 * Router for the in-service stage: it holds five child routings, fills them in didLoad, and passes
 * the interactor's requests on to them. Each field starts as null and is replaced in didLoad by
 * the result of createAndAttachChildRouter, which is given this router, the field's current value
 * and an identifier string. Because every use goes through a safe call, a request made before
 * didLoad, or to a child that came back null, does nothing. setRestClickListener goes to the map
 * reset child, loadTravelInfo goes to the status info child, and allItemModelArray gathers panel
 * items through getChildQUItemModelArray.
 */
package com.lorretro.djcar.business.inservice.page

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.didi.casper.core.business.model.CACasperCardModel
import com.lorretro.djcar.business.common.drivercard.drivercard.KFDJDriverCardsRouting
import com.lorretro.djcar.business.common.drivercard.modifydest.KFDJChangeDestinationRouting
import com.lorretro.djcar.business.inservice.instatusinfo.KFDJInStatusInfoRouting
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetRouting
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldRouting
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter
import com.lorretro.pubmodule.utils.getChildQUItemModelArray

/**
 *
 * 服务中 Router 层
 * @Keep 防止编译时混淆
 */
@Keep
internal class KFDJInServiceRouter(
        interactor: KFDJInServiceInteractable,
        childBuilders: List<Class<out QUBuilder<*, *, *>>>,
        dependency: KFDJInServiceDependency)
    : QURouter<KFDJInServiceInteractable>(interactor, childBuilders, dependency),
        KFDJInServiceRouting, KFDJInServiceRoutable {

    private var resetRouting: KFPubMapResetRouting? = null

    private var inStatusInfoRouter: KFDJInStatusInfoRouting? = null

    private var driverCardRouter : KFDJDriverCardsRouting? = null

    private var changeDestRouter : KFDJChangeDestinationRouting? = null

    private var safetyShieldRouting: KFPubSafetyShieldRouting? = null

    /**
     * super.didLoad() runs before any child is requested, and the five calls run in a fixed order:
     * reset, status info, driver cards, change destination, then safety shield.
     */
    override fun didLoad() {
        super.didLoad()
        resetRouting = createAndAttachChildRouter(this, resetRouting, "KFPUBMapResetRouting")
        inStatusInfoRouter = createAndAttachChildRouter(this, inStatusInfoRouter, "KFDJInStatusInfoRouting")
        driverCardRouter = createAndAttachChildRouter(this, driverCardRouter, "KFDJDriverCardsRouting")
        changeDestRouter = createAndAttachChildRouter(this, changeDestRouter, "KFDJChangeDestinationRouting")
        safetyShieldRouting = createAndAttachChildRouter(this, safetyShieldRouting, "KFSFCSafetyShieldRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun setRestClickListener(click: View.OnClickListener) {
        resetRouting?.setResetClick(click)
    }

    override fun loadTravelInfo() {
        inStatusInfoRouter?.loadTravelInfo()
    }

    /**
     * Adds nothing of its own: the card model, null included, goes to the base implementation
     * unchanged.
     */
    override fun customizedRenderItem(cardModel: CACasperCardModel?): CACasperCardModel? {
        return super.customizedRenderItem(cardModel)
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return getChildQUItemModelArray()
    }



}
