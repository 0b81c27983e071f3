/*
 * Router for the driver card node. When it loads, it creates two child routers and attaches them,
 * one for driver info and one for the operation area. It keeps each child in a field and exposes
 * each child's view through a getter. The item model comes from the interactor. The remaining
 * overrides only defer to the base class.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.didi.casper.core.business.model.CACasperCardModel
import com.lorretro.djcar.business.common.drivercard.driverinfo.KFDJDriverInfoRouting
import com.lorretro.djcar.business.common.drivercard.operationarea.KFDJOperationAreaRouting
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter

@Keep
class KFDJDriverCardsRouter(
    interactor: KFDJDriverCardsInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJDriverCardsDependency
) : QURouter<KFDJDriverCardsInteractable>(interactor, childBuilders, dependency),
    KFDJDriverCardsRouting, KFDJDriverCardsRoutable
{

    // Both fields stay null until didLoad assigns them, so the view getters below yield null
    // before loading.
    private var operationRouter: KFDJOperationAreaRouting? = null
    private var driverInfoRouter: KFDJDriverInfoRouting? = null

    override fun didLoad() {
        super.didLoad()
        // The string matches identifier() in KFDJDriverInfoBuilder, and that match is how the
        // child is found. Driver info is attached before the operation area.
        driverInfoRouter = createAndAttachChildRouter(this, driverInfoRouter, "KFDJDriverInfoRouting")
        operationRouter = createAndAttachChildRouter(this, operationRouter, "KFDJOperationAreaRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        return super.achieveMultiItemModel()
    }

    override fun achieveItemModel(): PanelItemModel? {
        // Unlike the multi-item and render overrides, this one bypasses the base class and asks
        // the interactor.
        return interactor.achieveItemModel()
    }

    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        return super.customizedRenderItem(model)
    }

    // This is computed on every read. For driver info, each access runs through the child router
    // and interactor, which rebind the view from the current order data.
    override val driverInfoView: View?
        get() = driverInfoRouter?.getDriverInfoView()

    override val operationAreaView: View?
        get() = operationRouter?.getOperationAreaView()

}
