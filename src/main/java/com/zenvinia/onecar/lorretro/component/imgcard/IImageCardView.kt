/*
 * View contract through which a presenter hands back-seat reminder data, possibly null, for
 * display.
 */
package com.zenvinia.onecar.lorretro.component.imgcard

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse

interface IImageCardView : IView {
    fun setImageData(data: ActivityInfoResponse.BackSeatRemindModel?)
}
