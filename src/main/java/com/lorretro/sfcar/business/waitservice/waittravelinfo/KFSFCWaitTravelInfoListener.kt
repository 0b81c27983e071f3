/*
 * Parent callback the countdown calls on finishing, to request match info once more.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import com.didi.bird.base.QUListener

interface KFSFCWaitTravelInfoListener : QUListener {
    fun callMathInfoOnce()
}
