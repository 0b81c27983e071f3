/*
 * Drives the bottom button that adds the selected cars to the current order. On init it observes
 * the fragment-scoped selectable-car view model for the selected count, price text and trace id,
 * then subscribes to three publisher events that toggle visibility or set the subsidy. A click
 * sends the checked brands through updateOrderInfo2 behind a loading dialog that is dismissed on
 * every result. Subscriptions made in onInit are released in onPreDestroy with the same listener
 * instances.
 */
package com.zenvinia.onecar.lorretro.component.waitbottombtn.presenter

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.ext.launch
import com.zenvinia.onecar.lorretro.component.waitbottombtn.view.IWaitBottomView
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.SelectableCarViewModel
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.thirdparty.ThirdPartyDialog
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

class WaitBottomPresenter(componentParams: ComponentParams) :
    IPresenter<IWaitBottomView>(componentParams.activity),
    IWaitBottomView.UpdateOrderInfoListener {

    /**
     * Mirrors the view model's selected count. It stays 0 until the first emission, so an early
     * click only shows the no-cars tip.
     */
    var carCount = 0

    private val params = componentParams
    /**
     * Created on first use and scoped to the fragment's ViewModelStore, so this presenter reads
     * the same SelectableCarViewModel instance as other components on that fragment.
     */
    private val mViewModel by lazy {
        ViewModelProvider(params.fragment as ViewModelStoreOwner).get(
            SelectableCarViewModel::class.java
        )
    }

    /**
     * Stays empty until the view model emits. It is sent as estimate_trace_id and in the click
     * tracking event.
     */
    var traceId: String = ""

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)

        // The observers follow the fragment's lifecycle. With no fragment, none are registered and
        // carCount remains 0.
        params.fragment?.run {
            mViewModel.selectedCount.observe(this, Observer {
                carCount = it
                this@WaitBottomPresenter.view.setCarCount(it)
            })

            mViewModel.priceText.observe(this, Observer {
                this@WaitBottomPresenter.view.setPrice(it)
            })

            mViewModel.traceId.observe(this, Observer {
                traceId = it
            })
        }

        initScopes()
    }

    /**
     * Produces one JSON object per checked brand, holding its product_category and estimate_id, so
     * two checked brands give a two-element array. A null result from toJson3 becomes "".
     */
    private fun buildMultiRequireJson(): String {
        var jsonData = mutableListOf<Map<String, Any>>()
        for (brand in mViewModel.getBrands().filter { it.isChecked }) {
            jsonData.add(mapOf("product_category" to brand.productCategory, "estimate_id" to brand.estimateId))
        }
        return GsonUtil.toJson3(jsonData) ?: ""
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        unregisterEvents()
    }

    /**
     * The listener properties are initialized during construction, so they already exist when
     * onInit calls this.
     */
    private fun initScopes() {
        subscribeEvent("event_add_car_button", carAddListener)
        subscribeEvent("event_order_timeout_tips", timeoutTipsListener)
        subscribeEvent("event_update_predict_manager", predictManageListener)
    }

    private fun unregisterEvents(){
        unsubscribeEvent("event_add_car_button", carAddListener)
        unsubscribeEvent("event_order_timeout_tips", timeoutTipsListener)
        unsubscribeEvent("event_update_predict_manager", predictManageListener)
    }


    private val carAddListener = BaseEventPublisher.OnEventListener<Boolean> {
            s, isShow ->  view.setVisible(isShow)
    }

    /**
     * Any timeout tip hides the button; the tip content is not used.
     */
    private val timeoutTipsListener = BaseEventPublisher.OnEventListener<DiversionGuide.TipsInfo> {
            s, tipsInfo ->  view.setVisible(false)
    }

    private val predictManageListener = BaseEventPublisher.OnEventListener<PredictManageInfo> { s, predictManageInfo ->
            onPredictManageInfo(predictManageInfo)
    }

    /**
     * A null payload leaves the subsidy unchanged.
     */
    private fun onPredictManageInfo(predictManageInfo: PredictManageInfo?) {
        predictManageInfo?.run {
            view.setTotalSubsidy(totalSubsidy)
        }
    }


    override fun onButtonClick() {
        if (carCount <= 0){
            ToastHelper.b(
                context,
                context.getString(R.string.no_cars_tips)
            )
            return
        }
        // Order id, checked brands and trace id are read at click time, so a retry picks up the
        // current selection.
        val paramMap = HashMap<String, String>()
        paramMap["oid"] = CarOrderHelper.getOrderId()
        paramMap["multi_require_product"] = buildMultiRequireJson()
        paramMap["estimate_trace_id"]=traceId
        // Shown before the request starts and hidden in both the success and failure callbacks.
        showLoadingDialog(context.getString(R.string.selectable_cars_loading))
            launch {
                LorreTroBaseService.getInstance(context).updateOrderInfo2(paramMap)
                .onSuccess { response ->
                    when (response.errno) {
                        0 -> {
                            // Other listeners learn of the successful add, and the server message
                            // is shown as a toast.
                            BaseEventPublisher.getInstance()
                                .publishEvent("event_add_car_suc")
                            ToastHelper.e(context, response.errmsg)
                        }

                        // Intercepted: ask the user and retry if they agree
                        1130 ->{
                            // If data or the fragment manager is missing, no dialog appears; the
                            // loading dialog is still hidden below. Agreeing reruns the whole
                            // click flow, including the count check.
                            response.data?.let { data ->
                                currentFragment?.fragmentManager?.let { fragmentManager ->
                                    ThirdPartyDialog.needIntercept(context, fragmentManager, data, object : ThirdPartyDialog.UserChoiceResultListener{
                                        override fun onChoice(authorized: Boolean) {
                                            if (authorized){
                                                onButtonClick()
                                            }
                                        }
                                    })
                                }
                            }
                        }
                        else -> {
                            ToastHelper.b(context, response.errmsg)
                        }
                    }
                    hideLoadingDialog()
                }.onFailure {
                    hideLoadingDialog()
                }
            }

        // Fires right after the request is launched for every click that passes the count check,
        // without waiting for the result.
        LorreTroOmegaHelper.trackOrderEventWithParams(
            "kf_call_callnow_ck",
            mapOf("trace_id" to traceId)
        )
    }


    private fun showLoadingDialog(message: String) {
        // Id 12 must match the id dismissed in hideLoadingDialog. Making it non-cancelable stops
        // the user from closing it while the request is in flight.
        val dialogInfo =
            LoadingDialogInfo(12).apply {
                content = message
                cancelable = false
            }
        showDialog2(dialogInfo)
    }

    private fun hideLoadingDialog() {
        dismissDialog(12)
    }

    companion object {
    }
}
