/*
 * Callback that the prepay interactor calls when a prepayment succeeds.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import com.didi.bird.base.QUListener

interface KFSFCPrepayListener : QUListener {
    /**
     * 支付成功回调
     */
    fun paySuccess()
}
