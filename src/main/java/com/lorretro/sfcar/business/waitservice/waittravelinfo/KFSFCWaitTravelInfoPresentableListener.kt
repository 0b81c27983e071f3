/*
 * Callback from the view to the interactor when the travel-info button is pressed.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import com.didi.bird.base.QUPresentableListener

interface KFSFCWaitTravelInfoPresentableListener : QUPresentableListener {
    fun openTravelInfoDialog()
}
