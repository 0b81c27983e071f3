/*
 * Contract for the wait-for-pay card: the presenter pushes order texts and prepaid state through
 * bindData, shows pick-up speed, attaches a click handler and closes popups.
 */
package com.zenvinia.onecar.lorretro.component.waitforpay

import android.view.View
import com.zenvinia.onecar.base.IView
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

interface IWaitForPayView : IView {

    fun bindData(
        title: String?,
        subTitle: String?,
        btnText: String?,
        isPrepaid: Boolean,
        bubbleText: String?,
        oid: String
    )

    fun showPickUpSpeed(pickUpSpeed: PredictManageInfo.PickUpSpeed?)

    fun setClickListener(listener: View.OnClickListener)

    fun dismissPopup()

    fun hidePopup()
}
