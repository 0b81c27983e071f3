/*
 * Routes for cancel-recall and has no children of its own. Its panel item request is forwarded to
 * the interactor, which builds and refreshes the item.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.pubmodule.panel.PanelItemModel

@Keep
class KFDJCancelRecallRouter(
    interactor: KFDJCancelRecallInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJCancelRecallDependency
)
    : QURouter<KFDJCancelRecallInteractable>(interactor, childBuilders, dependency), KFDJCancelRecallRouting, KFDJCancelRecallRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * Each call reaches the interactor, so the returned item's view is refreshed with current
     * order data.
     */
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }
}
