/*
 * Sets what a trip-info view offers: a title, a single subtitle entry or a list of entries that
 * rotates, an optional icon, and a way to stop the rotation.
 */
package com.zenvinia.onecar.lorretro.component.travelinfo.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel

interface ITravelInfoView: IView {
    fun setMsgTitle(title: String?)
    fun setMsgContent(subInfo: NewBannerModel.KFTravelSubInfo?)
    fun setMsgContentList(subInfoList: List<NewBannerModel.KFTravelSubInfo>?)
    fun setMessage(title: String?, subInfo: NewBannerModel.KFTravelSubInfo?)
    fun showIcon(iconUrl:String?)
    fun hindIcon()
    fun stopMsgContentPlay()
}
