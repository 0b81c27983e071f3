/*
 * Routing handle returned by the builder. It forwards item-model requests to the interactor, and
 * its lifecycle hooks only call the base router.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.panel.PanelItemModel

/**
 * The constructor is internal, so code outside this module cannot create the router directly.
 */
@Keep
class KFSFCCancelTripInfoRouter internal constructor(interactor: KFSFCCancelTripInfoInteractable,
                                               childBuilders: List<Class<out QUBuilder<*, *, *>>>,
                                               dependency: KFSFCCancelTripInfoDependency) :
        QURouter<KFSFCCancelTripInfoInteractable>(interactor, childBuilders, dependency),
        KFSFCCancelTripInfoRouting,
        KFSFCCancelTripInfoRoutable {
    /**
     * Delegates fully, so the caching and data refresh follow the interactor's rules.
     */
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun didLoad() {
        super<QURouter>.didLoad()
        
    }

    override fun didUnload() {
        super<QURouter>.didUnload()

    }
}
