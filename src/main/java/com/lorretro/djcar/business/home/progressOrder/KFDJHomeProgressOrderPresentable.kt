/*
 * Contract the interactor uses to reach the card: getProgressOrderView supplies the view that is
 * placed in the panel, and refreshView shows the card for order data or hides it for null.
 */
package com.lorretro.djcar.business.home.progressOrder

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.djcar.business.home.progressOrder.model.KFDJOrderUnfinishedResponse

interface KFDJHomeProgressOrderPresentable : QUPresentable<KFDJHomeProgressOrderPresentableListener> {
    /**
     * 获取行程单元素View
     * @return View
     */
    fun getProgressOrderView(): View

    fun refreshView(unfinishedInfo: KFDJOrderUnfinishedResponse.DataInfo?)
}
