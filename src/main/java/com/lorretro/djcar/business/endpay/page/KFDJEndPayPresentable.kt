/*
 * Contract the interactor uses on the end pay view: render a loaded order, or show a retry state
 * with an optional callback.
 */
package com.lorretro.djcar.business.endpay.page

import android.view.View
import com.didi.bird.base.QUPresentable
import com.zenvinia.sdk.app.BusinessContext
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel

interface KFDJEndPayPresentable : QUPresentable<KFDJEndPayPresentableListener> {
    fun orderDataSuccess(orderDetailModel: KFDJOrderDetailModel?)
    fun showNetRetryView(callback: (() -> Unit)? = null)
}
