/*
 * Contract for the car list: it hands out its root View, shows a loading state, and renders car
 * partners with an optional footer once an estimate succeeds. It can also attach a guide view with
 * an optional model and tabs.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import android.view.View
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.sdk.business.lawpop.diversion.model.GuideModel
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel
import java.util.ArrayList

/**
 * 车型列表
 */
interface IKFRefactorEstimateCarListView {

    fun setGuideCard(
        guideView: View,
        guideModel: GuideModel?,
        hasTab: Boolean,
        tabModelList: ArrayList<TabModel>?
    )

    fun getCarListView(): View

    fun estimateSucToRendCarList(carPartners: List<CarPartner>, footerText: String?)

    fun showLoadingState()
}
