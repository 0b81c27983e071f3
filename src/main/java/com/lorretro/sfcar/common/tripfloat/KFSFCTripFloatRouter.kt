/*
 * Router that answers view and panel-data queries by handing them to its interactor or to
 * inherited defaults. getFloatContainerView and achieveMultiItemModel forward to the interactor,
 * while customizedRenderItem and achieveItemModel return the inherited results. The lifecycle
 * hooks only call QURouter. functionUrls returns an empty list, so this router declares no URLs.
 */
package com.lorretro.sfcar.common.tripfloat

import com.didi.bird.base.QUContext
import android.view.View
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.didi.casper.core.business.model.CACasperCardModel
import com.lorretro.sfcar.common.panel.PanelItemModel

/**
 * 路由，实现KFSFCTripFloatRoutable, KFSFCTripFloatRouting接口
 */
class KFSFCTripFloatRouter(
    interactor: KFSFCTripFloatInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCTripFloatDependency
) : QURouter<KFSFCTripFloatInteractable>(interactor, childBuilders, dependency), KFSFCTripFloatRoutable,
    KFSFCTripFloatRouting {
    override fun birdCall(url: String, quContext: QUContext?) {
        // The super<QURouter> qualifier is required because QURouter and KFSFCTripFloatRoutable
        // both provide birdCall, and Kotlin needs the supertype named explicitly.
        super<QURouter>.birdCall(url, quContext)
    }

    override fun onPageDestroyed() {
        super<QURouter>.onPageDestroyed()
    }


    override fun functionUrls(): List<String> {
        return emptyList()
    }

    override fun getFloatContainerView(): View? {
        return interactor.getFloatContainerView()
    }

    override fun didLoad() {
        super<QURouter>.didLoad()

    }

    override fun didUnload() {
        super<QURouter>.didUnload()

    }

    override fun customizedRenderItem(bottomUpStackCardModel: CACasperCardModel?): CACasperCardModel? {
        return super.customizedRenderItem(bottomUpStackCardModel)
    }

    override fun achieveItemModel(): PanelItemModel? {
        return super.achieveItemModel()
    }

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        return interactor.achieveMultiItemModel()
    }
}
