/*
 * Answers routing requests by delegating to its interactor: the feed container, feed loading and
 * item-model retrieval pass straight through, while the lifecycle hooks only call the base class.
 */
package com.lorretro.pubmodule.bird.feeds

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFFeedsRouter(
    interactor: KFFeedsInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFFeedsDependency
) : QURouter<KFFeedsInteractable>(interactor, childBuilders, dependency), KFFeedsRouting,
    KFFeedsRoutable {


    override fun getFeedContainer()=interactor.feedContainer

    /**
     * extData is cast to a map of non-null values to match the interactor's parameter, and the
     * cast is unchecked, so entries are not inspected.
     */
    override fun loadFeedsData(scene: String, businessId: Int?, dimension: String?, menuId: String?, oid: String?, extData: Map<String, Any?>?)=interactor.loadFeedsData(scene,businessId,dimension,menuId,oid,extData as Map<String, Any>?)
    override fun didLoad() {
        super.didLoad()

    }

    override fun didUnload() {
        super.didUnload()

    }

    override fun achieveItemModel()=interactor.achieveItemModel()
}
