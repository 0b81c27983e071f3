/*
 * Callbacks the canceled-page presenter uses to have the fragment show the banner ad and the
 * recall button.
 */
package com.zenvinia.onecar.lorretro.template.canceled

import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.travel.psnger.model.response.CarOrder

interface ICanceledViewView : IGroupView {
    fun showBannerAD(resource: LorreTroResExtendModel)
    fun initRecallBtn(order: CarOrder?)
}
