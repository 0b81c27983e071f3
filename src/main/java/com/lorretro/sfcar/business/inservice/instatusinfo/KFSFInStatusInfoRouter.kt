/*
 * Routes the in-status info unit and exposes its panel item by forwarding to the interactor; load
 * and unload only call the framework.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.panel.PanelItemModel

@Keep
class KFSFInStatusInfoRouter(
    interactor: KFSFInStatusInfoInteractable, childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFInStatusInfoDependency,
) : QURouter<KFSFInStatusInfoInteractable>(interactor, childBuilders, dependency),
    KFSFInStatusInfoRouting, KFSFInStatusInfoRoutable {
    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * The router holds no model of its own, so each call reaches the interactor, which rebinds
     * order data.
     */
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

}
