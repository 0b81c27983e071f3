/*
 * Forwards the routing calls for loading trip info and for the panel item model to the interactor.
 * Callers that hold the router reach the interactor's cached model and fetch logic this way.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.pubmodule.panel.PanelItemModel

@Keep
class KFDJInStatusInfoRouter(
    interactor: KFDJInStatusInfoInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJInStatusInfoDependency
) : QURouter<KFDJInStatusInfoInteractable>(interactor, childBuilders, dependency),
    KFDJInStatusInfoRouting,
    KFDJInStatusInfoRoutable {

    override fun loadTravelInfo() {
        interactor.loadTravelInfo()
    }

    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }
}
