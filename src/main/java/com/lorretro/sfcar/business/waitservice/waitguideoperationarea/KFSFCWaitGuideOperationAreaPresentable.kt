/*
 * View-side contract for the wait guide operation area. The interactor uses it to bind passenger
 * action data, to obtain the area's view and to report a prepay success.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.waitservice.page.model.PassengerActionData
import com.lorretro.sfcar.business.waitservice.waitguideoperationarea.view.KFSFCWaitGuideOperationAreaView

interface KFSFCWaitGuideOperationAreaPresentable :
    QUPresentable<KFSFCWaitGuideOperationAreaPresentableListener> {

    /**
     * isFirstDispatch defaults to true. The interactor passes false on every dispatch after its
     * first.
     */
    fun bindWaitGuideOperationAreaView(
        passengerActionData: PassengerActionData?,
        isFirstDispatch: Boolean = true
    )

    fun getWaitGuideOperationAreaView(passengerActionData: PassengerActionData?): KFSFCWaitGuideOperationAreaView

    fun paySuccess()

}
