/*
 * Callbacks the interactor uses when an order attempt ends or re-estimation is needed.
 */
package com.lorretro.sfcar.business.estimate.createorder

import com.didi.bird.base.QUListener

interface KFSFCCreateOrderListener : QUListener {
    fun createOrderFinish()
    fun reEstimate()
}
