/*
 * Callback from the wait guide operation area's view layer to its interactor, asking it to open
 * the prepay dialog.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import com.didi.bird.base.QUPresentableListener

interface KFSFCWaitGuideOperationAreaPresentableListener : QUPresentableListener {

    fun openPrepayDialog()

}
