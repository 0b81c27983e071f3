/*
 * Router that connects the card to the panel by passing achieveItemModel through to the
 * interactor. Its didLoad and didUnload only call the base class.
 */
package com.lorretro.djcar.business.home.progressOrder

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.pubmodule.panel.PanelItemModel

@Keep
class KFDJHomeProgressOrderRouter(
    interactor: KFDJHomeProgressOrderInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJHomeProgressOrderDependency
) : QURouter<KFDJHomeProgressOrderInteractable>(
    interactor,
    childBuilders,
    dependency
),KFDJHomeProgressOrderRouting,KFDJHomeProgressOrderRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

}
