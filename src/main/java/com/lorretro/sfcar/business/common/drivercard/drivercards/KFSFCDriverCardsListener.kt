/*
 * Listener contract whose refreshOrderStatus has an empty default body, so implementers may leave
 * it out.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import com.didi.bird.base.QUListener

interface KFSFCDriverCardsListener : QUListener{
    /**
     * 刷新订单状态
     */
    fun refreshOrderStatus() {}
}
