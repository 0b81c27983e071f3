/*
 * View side of order creation: it can trigger re-estimation, show the authorization intercept, and
 * show or hide the phone-verification intercept built from popups in the order reply.
 */
package com.lorretro.djcar.business.estimate.createorder

import com.didi.bird.base.QUPresentable
import com.lorretro.djcar.business.estimate.createorder.model.SendOrderModel

interface KFDJCreateOrderPresentable : QUPresentable<KFDJCreateOrderPresentableListener> {
    fun reEstimate()

    fun showInterceptDialog(authPopup: SendOrderModel.AuthPopup?)

    fun showVerifyPhoneInterceptDialog(popup: SendOrderModel.VerifyPhonePopup?)

    fun hideVerifyPhoneInterceptDialog()

}
