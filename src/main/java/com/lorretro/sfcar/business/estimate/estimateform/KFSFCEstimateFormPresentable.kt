/*
 * View-side contract for the estimate form. It exposes the estimate view and button, renders price
 * data, diversion tabs and button package data, and shows loading, failure and city-closed states.
 * It also reads or writes form values such as exclusivity, time range and the selected maximum
 * fee.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import android.view.View
import com.didi.bird.base.QUPresentable
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel
import com.lorretro.sfcar.business.estimate.estimateform.view.KFSFCEstimateView
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

interface KFSFCEstimateFormPresentable : QUPresentable<KFSFCEstimateFormPresentableListener>  {

    fun getEstimateView(): KFSFCEstimateView

    fun getEstimateButtonView(): View

    fun showRequestFail(errMsg: String?, errorUrl: String?)

    fun showCityCloseTip(errMsg: String?, errorUrl: String?)

    fun showLoading()

    fun getExclusive(): Int?

    fun renderDiversion(tabModelList: ArrayList<TabModel>?)

    /**
     * Callers may pass only the data; timeRange then defaults to null and useTimeRange to false.
     */
    fun bindEstimateData(data: EstimatePriceModel.DataInfo, timeRange: ArrayList<Long>? = null, useTimeRange: Boolean = false)

    fun updateTime(timeRange: ArrayList<Long>?)

    fun setExclusive(exclusiveThere: Int)

    fun getFormParam(): HashMap<String, Any?>?

    fun bindBtnData(packageData: EstimatePriceModel.PackageData?)

    fun getSelectMaxFee(): Double
}
