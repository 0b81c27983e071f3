/*
 * Routes panel requests for the card to its interactor. It takes the component as its dependency
 * and the builder's empty child builder list.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.panel.PanelItemModel

@Keep
class KFSFCEndStatusInfoRouter(
    interactor: KFSFCEndStatusInfoInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCEndStatusInfoDependency,
) :
    QURouter<KFSFCEndStatusInfoInteractable>(interactor, childBuilders, dependency),
    KFSFCEndStatusInfoRouting, KFSFCEndStatusInfoRoutable {

    /**
     * Each call goes to the interactor, which refreshes the card with the current order before
     * returning it.
     */
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

}
