/*
 * Declares what a car-list screen provides: its container view, a loading state, rendering of
 * estimated CarPartner results with optional footer text, and attaching a guide card with optional
 * tab data.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view.carlist

import android.view.View
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.sdk.business.lawpop.diversion.model.GuideModel
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel

interface IEstimateCarListView {

    /**
     * carList container
     */
    val carListView: View

    /**
     * showloading to waiting data
     */
    fun showLoadingState()

    /**
     * estimate car list success
     */
    fun estimateSucToRendCarList(carPartners: List<CarPartner>, footerText: String?)

    /**
     * 某些场景需要展示攻略卡片
     */
    fun setGuideCard(
        guideView: View,
        guideModel: GuideModel?,
        hasTab: Boolean,
        tabModelList: ArrayList<TabModel>?
    )
}
