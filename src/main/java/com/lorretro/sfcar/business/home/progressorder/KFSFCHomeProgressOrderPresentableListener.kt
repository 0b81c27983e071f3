/*
 * Callback the presenter uses to report a tap on the card, carrying the order's id, which may be
 * null.
 */
package com.lorretro.sfcar.business.home.progressorder

import com.didi.bird.base.QUPresentableListener

interface KFSFCHomeProgressOrderPresentableListener : QUPresentableListener {

    /**
     * 点击订单恢复
     * @param oid 订单号
     */
    fun onClickToRecoverOrder(oid: String?)
}
