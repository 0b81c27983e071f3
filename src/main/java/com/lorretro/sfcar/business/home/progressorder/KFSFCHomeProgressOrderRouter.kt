/*
 * Routes the home in-progress order panel's requests to its interactor: the constructor hands the
 * interactor, child builders and dependency to the base router, and both panel queries are
 * answered by the interactor.
 */
package com.lorretro.sfcar.business.home.progressorder

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.panel.PanelItemModel

/**
 * 首页进行中订单 Router
 */
@Keep
class KFSFCHomeProgressOrderRouter(
    interactor: KFSFCHomeProgressOrderInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCHomeProgressOrderDependency
) : QURouter<KFSFCHomeProgressOrderInteractable>(
    interactor,
    childBuilders,
    dependency
), KFSFCHomeProgressOrderRouting, KFSFCHomeProgressOrderRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * 获取进行中订单 视图
     */
    override fun getUnCompletedView(): View? {
        // Returns whatever the interactor gives, including null, with no caching at this layer.
        return interactor.getUnCompletedView()
    }

    /**
     * ### 获取进行中订单数据
     */
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

}
