/*
 * Loads the current order's bill detail and turns the outcome into view states. Init and each
 * retry intent both call requestBillDetail, which emits a loading state, starts a performance
 * timer, and sends the request down one of two network paths. The listener then finishes or
 * discards that timer and emits a success state carrying the response data, or a failure state.
 */
package com.zenvinia.onecar.lorretro.component.kfbill

import android.os.Bundle
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.kfbill.model.KfBillDetailResponse
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFEndServiceApiRepository
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.analytics.KFOnePerformanceAnalytics
import com.zenvinia.sdk.analytics.bean.KFAnalyticsConfig
import com.zenvinia.sdk.analytics.bean.KFAnalyticsLogData
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class KfBillPresenter(componentParams: ComponentParams) 
    : StatePresenter<KfBillIntent, KfBillState>(componentParams) {

    override fun handleIntent(intent: KfBillIntent) {
        when(intent) {
            KfBillIntent.RetryRequestBill -> requestBillDetail()
        }
    }

    /**
     * Fetching here makes the view show loading as soon as the component initializes.
     */
    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        requestBillDetail()
    }

    fun requestBillDetail() {
        emitState(KfBillState.ShowLoadingView)
        // Start mark for the kf_end_service timing: success logs an end mark referring to it, and
        // failure or error deletes the timer.
        KFOnePerformanceAnalytics.timeLog("kf_end_service", KFAnalyticsLogData(
            info = "kf_bill_detail_info_start"))
        // Order and business ids from the current car order, the app package name, and a fixed
        // new-version flag of 1.
        val params = mapOf(
            "oid" to CarOrderHelper.getOrderId(),
            "product_id" to CarOrderHelper.getBusinessId(),
            "app_uni_id" to WsgSecInfo.packageName(context),
            "is_new_version_kf" to 1
        )
        val responseListener = object: ResponseListener<KfBillDetailResponse>() {
            override fun onSuccess(response: KfBillDetailResponse?) {
                super.onSuccess(response)
                KFOnePerformanceAnalytics.timeLog("kf_end_service", KFAnalyticsLogData(
                    info = "kf_bill_detail_info_end",
                    refInfo = "kf_bill_detail_info_start"))
                var billModel = response?.data?.billDetailModel
                // Success depends on billDetailModel being present, so a response whose data lacks
                // it still shows the failure view.
                if (null !== billModel) {
                    emitState(KfBillState.ShowSuccessView(response!!.data))
                    KFOnePerformanceAnalytics.timeEnd("kf_end_service", KFAnalyticsConfig())
                } else {
                    emitState(KfBillState.ShowFailView)
                    LogUtil.logDebugRemote("KfBill response null")
                }
            }

            // Failure and error run the same steps: drop the timer, report errno and errmsg (empty
            // strings when absent) as an event, and show the failure view.
            override fun onFail(response: KfBillDetailResponse?) {
                super.onFail(response)
                KFOnePerformanceAnalytics.deleteTime("kf_end_service")
                Omega.trackEvent("tech_getbilldetai_fail", mapOf(
                    "errno" to (response?.errno ?: ""),
                    "errmsg" to (response?.errmsg ?: "")))
                emitState(KfBillState.ShowFailView)
            }
            override fun onError(response: KfBillDetailResponse?) {
                super.onError(response)
                KFOnePerformanceAnalytics.deleteTime("kf_end_service")
                Omega.trackEvent("tech_getbilldetai_fail", mapOf(
                    "errno" to (response?.errno ?: ""),
                    "errmsg" to (response?.errmsg ?: "")))
                emitState(KfBillState.ShowFailView)
            }

        }
        // A global switch picks the newer repository or the legacy service; both get the same
        // params and listener.
        if (KFApiRequestManager.newRequestStyle) {
            KFEndServiceApiRepository.getBillDetail(params, responseListener)
        } else {
            LorreTroBaseService.getInstance(context).getBillDetail(params, responseListener)
        }
    }

}
