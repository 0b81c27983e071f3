/*
 * Contract the interactor uses to drive the card: refreshView fills and shows it from an order's
 * data, with null hiding it in the presenter, and getProgressOrderView returns the card view,
 * which is never null.
 */
package com.lorretro.sfcar.business.home.progressorder

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.home.progressorder.model.KFSFCOrderUnfinishedModel

interface KFSFCHomeProgressOrderPresentable : QUPresentable<KFSFCHomeProgressOrderPresentableListener> {
    /**
     * 更新view
     */
    fun refreshView(unfinishedInfo: KFSFCOrderUnfinishedModel.DataInfo?)

    /**
     * 获取订单未完成的view
     * @return 返回订单未完成的view
     */
    fun getProgressOrderView(): View
}
