/*
 * Routes the end-status-info node by handing the interactor, child builders and dependency to
 * QURouter. It answers panel item requests by delegating them to the interactor.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.pubmodule.panel.PanelItemModel

@Keep
class KFDJEndStatusInfoRouter(
        interactor: KFDJEndStatusInfoInteractable,
        childBuilders: List<Class<out QUBuilder<*, *, *>>>,
        dependency: KFDJEndStatusInfoDependency
) : QURouter<KFDJEndStatusInfoInteractable>(interactor, childBuilders, dependency),
        KFDJEndStatusInfoRouting, KFDJEndStatusInfoRoutable {

    /**
     * Both lifecycle hooks only forward to the base router and add no behaviour of their own.
     */
    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * The result is whatever the interactor builds, including null.
     */
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }
}
