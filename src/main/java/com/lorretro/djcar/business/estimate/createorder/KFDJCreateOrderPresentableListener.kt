/*
 * Actions the view sends back to the interactor: confirming order creation from a dialog,
 * re-estimating, resending, and saving agreements or arbitrary user-info fields, the latter with
 * an optional result callback.
 */
package com.lorretro.djcar.business.estimate.createorder

import com.didi.bird.base.QUPresentableListener
import com.lorretro.djcar.business.estimate.createorder.model.SendOrderModel

interface KFDJCreateOrderPresentableListener : QUPresentableListener {
    fun createOrderFromDialog()
    fun reEstimate()
    fun reSendOrder()
    fun updateUserInfo(agreements: List<SendOrderModel.Agreement>)
    fun updateUserInfo(
        params: HashMap<String, Any>? = null,
        callback: ((success: Boolean, errMsg: String?) -> Unit)? = null
    )
}
