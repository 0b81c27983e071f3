/*
 * Callback to the parent that asks for the estimate to be redone.
 */
package com.lorretro.djcar.business.estimate.createorder

import com.didi.bird.base.QUListener

interface KFDJCreateOrderListener : QUListener {
    fun reEstimate()
}
