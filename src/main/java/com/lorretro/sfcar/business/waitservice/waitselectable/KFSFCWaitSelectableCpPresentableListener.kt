package com.lorretro.sfcar.business.waitservice.waitselectable

import com.didi.bird.base.QUPresentableListener
import com.lorretro.sfcar.business.estimate.createorder.model.intercept.KFSFCInterceptManager

/**
 * Stands in for the missing presenter listener of the selectable-carpool card: confirming the
 * picked brands updates the order, whose interceptions come back through the intercept calls.
 */
interface KFSFCWaitSelectableCpPresentableListener : QUPresentableListener,
    KFSFCInterceptManager.IKFSFCInterceptInteractable {
    fun pUpdateOrderInfo()
}
