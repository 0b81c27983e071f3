/*
 * Drives the estimate form: it owns the form view and the send-order button, turns estimate data
 * into LiveData both views observe, and relays retry, seat, time and send clicks to the listener.
 * bindEstimateData must run before getFormParam can return products, since it stores the data the
 * request parameters come from. The exclusive value is shared state: it is seeded from the
 * selected provider button, kept current by an observer, and can also be set through setExclusive.
 * Loading and failure hide the button, and only bindBtnData shows it again.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.didi.ph.foundation.impl.utils.GsonUtil
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.business.estimate.estimateform.view.KFSFCEstimateButton
import com.lorretro.sfcar.business.estimate.estimateform.view.KFSFCEstimateView
import com.lorretro.sfcar.business.estimate.estimateform.viewmodel.KFDJEstimateFormViewData
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.model.KFSFCSuperCarPartner
import com.lorretro.sfcar.business.estimate.model.getBothPartnerSelAllCarBrand
import com.lorretro.sfcar.business.estimate.model.getSelAllCarBrand
import com.lorretro.sfcar.common.util.context
import com.lorretro.sfcar.common.util.getLifecycleOwner

internal class KFSFCEstimateFormPresenter : KFSFCEstimateFormPresentable {

    override var listener: KFSFCEstimateFormPresentableListener? = null

    /**
     * Value of the provider button whose selected flag is 1; null when none is selected or before
     * data is bound.
     */
    private var exclusive: Int? = null

    private var selectMaxFee: Double = 0.0

    /**
     * Last data passed to bindEstimateData; getFormParam reads the selected brands and the trace
     * id from it, so it yields no products while this is null.
     */
    private var dataInfo: EstimatePriceModel.DataInfo? = null

    /**
     * A retry from the view asks the listener to reload; bindEstimateData sets the same callback
     * again.
     */
    private val estimateView: KFSFCEstimateView = KFSFCEstimateView(context).apply {
        setRetryCallBack {
            listener?.refreshData(it)
        }
    }

    private val estimateButton: KFSFCEstimateButton = KFSFCEstimateButton(context).apply {
        setSendOrderClickListener {
            listener?.sendOrderClick()
        }
    }

    override fun setExclusive(value: Int) {
        exclusive = value
    }

    override fun showLoading() {
        estimateButton.visibility = View.GONE
        estimateView.showLoading()
    }

    override fun bindEstimateData(
        data: EstimatePriceModel.DataInfo,
        timeRange: ArrayList<Long>?,
        useTimeRange: Boolean
    ) {
        dataInfo = data
        val isBothMergeType = data.isBothMergeType

        estimateView.setFormVersion(isBothMergeType)

        // The time is pushed only when the caller asks for it and the range has entries, so a null
        // or empty range keeps whatever time the view already shows.
        if (useTimeRange && !timeRange.isNullOrEmpty()) {
            estimateView.updateTime(timeRange)
        }

        // The merged type reads cpListV3 and the other type reads cpList; that same flag picks the
        // observer branch below.
        val dataViewModel = KFDJEstimateFormViewData(
            MutableLiveData(
                if (data.isBothMergeType) data.cpListV3 else data.cpList
            ),
            selectServiceProvider = MutableLiveData(data.selectServiceProvider),
            passengerSeatInfo = MutableLiveData(data.passengerSeatInfo),
            timeSelectConf = MutableLiveData(data.timeSelectConf)
        )

        dataViewModel.estimateCarPartnerList?.apply {
            if (data.isBothMergeType) {
                // LiveData hands this observer the current value once the owner got for
                // estimateView is active, so the button state follows the selected brands from the
                // start and after each change.
                observe(
                    getLifecycleOwner(estimateView),
                    Observer { list ->
                        // A changed selection enables the button only while a brand is selected.
                        estimateButton.updateState(KotlinUtils.isNotNullOrEmpty((list as List<EstimatePriceModel.CarBothPartner>?).getBothPartnerSelAllCarBrand()))
                    }
                )
            } else {
                observe(
                    getLifecycleOwner(estimateView),
                    Observer { list ->
                        estimateButton.updateState(KotlinUtils.isNotNullOrEmpty((list as List<EstimatePriceModel.CarPartner>?).getSelAllCarBrand()))
                    }
                )
            }
        }
        estimateView.bindFromData(dataViewModel.estimateCarPartnerList as MutableLiveData<List<KFSFCSuperCarPartner>>)
        dataViewModel.selectServiceProvider.apply {
            // Seeded here so getExclusive has a value before the observer first runs; if no button
            // is selected this becomes null and drops any value set earlier through setExclusive.
            exclusive = value?.buttonList?.firstOrNull {
                it.selected == 1
            }?.value

            observe(
                getLifecycleOwner(estimateView),
                Observer { provider ->
                    // The selected provider button decides the exclusive value.
                    exclusive = provider?.buttonList?.firstOrNull { it.selected == 1 }?.value
                }
            )
        }
        estimateView.bindSwitchData(dataViewModel.selectServiceProvider)
        estimateView.bindPassengerSeat(dataViewModel.passengerSeatInfo)
        estimateView.bindTimeSelectConf(dataViewModel.timeSelectConf)

        // Only the non-merged type sets the button state at once, while the merged type relies on
        // its observer. For example, a cpList with no selected brand gives an empty list, so
        // updateState(false) is called.
        if (!data.isBothMergeType) {
            val list =
                (dataViewModel.estimateCarPartnerList?.value as List<EstimatePriceModel.CarPartner>?).getSelAllCarBrand()
            val enable =
                KotlinUtils.isNotNullOrEmpty(list)
            estimateButton.updateState(enable)
        }

        // Each click logs its tracking event first, then asks the listener to open the dialog.
        estimateView.setSelectPassengerCountClickListener {
            OmegaUtils.trackEvent("kf_sfc_bubble_bubblecard_num_ck")
            listener?.showSelectPassengerCountDialog()
        }
        estimateView.setStartTimeDialogClickListener {
            OmegaUtils.trackEvent("kf_sfc_bubble_bubblecard_time_ck")
            listener?.showKFSFCEstimateTimerPickDialog()
        }
        estimateView.setRetryCallBack {
            listener?.refreshData(it)
        }
    }

    override fun showRequestFail(errMsg: String?, errorUrl: String?) {
        // Hides the button so it does not show over the error; bindBtnData brings it back.
        estimateButton.visibility = View.GONE
        estimateView.showRequestFail(errMsg, errorUrl)
    }

    override fun showCityCloseTip(errMsg: String?, errorUrl: String?) {
        estimateView.showCityCloseTip(errMsg, errorUrl)
    }

    override fun updateTime(timeRange: ArrayList<Long>?) {
        estimateView.updateTime(timeRange)
    }

    override fun bindBtnData(data: EstimatePriceModel.PackageData?) {
        estimateButton.visibility = View.VISIBLE
        estimateButton.bindData(data)
    }

    override fun renderDiversion(tabModelList: ArrayList<TabModel>?) {
        estimateView.renderDiversion(tabModelList)
    }

    override fun getExclusive(): Int? {
        return exclusive
    }

    override fun getSelectMaxFee(): Double {
        return selectMaxFee
    }

    /**
     * Each selected brand becomes a map of product category and estimate id, and the whole list is
     * sent as one JSON string. For example, two selected brands give two entries, and no data or
     * no selection serializes an empty list.
     */
    override fun getFormParam(): HashMap<String, Any?> {
        val multiRequireProduct = ArrayList<Map<String, Any?>>()
        if (dataInfo?.isBothMergeType == true) {
            multiRequireProduct.addAll(
                dataInfo?.cpListV3?.getBothPartnerSelAllCarBrand()?.map { brand ->
                    mapOf(
                        "product_category" to brand.productCategory,
                        "estimate_id" to brand.estimateId,
                    )
                } ?: listOf()
            )
        } else {
            multiRequireProduct.addAll(
                dataInfo?.cpList?.getSelAllCarBrand()?.map { brand ->
                    mapOf(
                        "product_category" to brand.productCategory,
                        "estimate_id" to brand.estimateId,
                    )
                } ?: listOf()
            )
        }

        val hashMap = HashMap<String, Any?>()
        hashMap["multi_require_product"] = GsonUtil.toJson(multiRequireProduct)
        hashMap["estimate_trace_id"] = dataInfo?.estimateTraceId
        // Read from the bound data's selected flags rather than the exclusive field, so a value
        // set through setExclusive does not reach this map.
        hashMap["exclusive"] = dataInfo?.selectServiceProvider?.buttonList?.firstOrNull {
            it.selected == 1
        }?.value
        return hashMap
    }

    override fun getEstimateView(): KFSFCEstimateView {
        return estimateView
    }

    override fun getEstimateButtonView(): View {
        return estimateButton
    }
}
