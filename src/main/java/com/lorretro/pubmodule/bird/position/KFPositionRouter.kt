package com.lorretro.pubmodule.bird.position

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QURouter
import com.lorretro.pubmodule.panel.PanelItemModel

/** Part of the position-card stand-in: passes the page's address updates to the card. */
@Keep
class KFPositionRouter(
    interactor: KFPositionInteractor,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: QUDependency
) : QURouter<KFPositionInteractor>(interactor, childBuilders, dependency), KFPositionRouting {

    override fun achieveItemModel(): PanelItemModel? = interactor.achieveItemModel()

    override fun updateFromViewWithModel(address: String?, isRealAddressInfo: Boolean?, secondJsonStr: String?) {
        interactor.updateFromViewWithModel(address, isRealAddressInfo, secondJsonStr)
    }

    override fun updateToViewWithModel(address: String?) {
        interactor.updateToViewWithModel(address)
    }
}
