/*
 * Runs the guide estimate page. requestInitialData merges the form child's params into
 * cachedParams and calls requestPageData. requestPageData adds source, level, address and guide
 * fields, fetches prices in a coroutine, and hands the router a city-close tip, a failure or bound
 * data with tracking. setBundle's guide fields reach the API only if it runs before
 * requestInitialData, because updateEstimateData replaces cachedParams with the caller's map.
 * Sending an order goes through the router to the create-order child.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import android.os.Bundle
import android.util.Log
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.util.ToastHelper
import com.didichuxing.omega.sdk.Omega
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.util.ContextUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.business.estimate.createorder.KFSFCCreateOrderListener
import com.lorretro.sfcar.business.estimate.estimateform.KFSFCEstimateFormListener
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.model.GuideBtnModel
import com.lorretro.sfcar.common.map.util.SFCAddressUtils
import com.lorretro.sfcar.common.map.util.toRpcPoi
import com.lorretro.sfcar.common.net.repository.KFSFCEstimateApiRepository
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.util.KFGsonUtil
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.launch

class KFSFCGuideEstimateInteractor(listener: KFSFCGuideEstimateListener?, p: KFSFCGuideEstimatePresentable?,
                                   dependency: KFSFCGuideEstimateDependency?) :
        QUInteractor<KFSFCGuideEstimatePresentable,
                KFSFCGuideEstimateRoutable,
                KFSFCGuideEstimateListener,
                KFSFCGuideEstimateDependency>(listener, p, dependency),
                KFSFCGuideEstimateInteractable, QUListener,
                KFSFCGuideEstimatePresentableListener, KFSFCEstimateFormListener,
                KFSFCCreateOrderListener {

    private val apiRepository = KFSFCEstimateApiRepository()
    /**
     * Params for the initial request; after any requestPageData call it is the same map that call
     * received, not a copy.
     */
    private var cachedParams: HashMap<String, Any?> = HashMap()

    init {
        KotlinUtils.dp2px(10f)
        KotlinUtils.dp2px(88)
        KotlinUtils.dp2px(10f)
    }

    /**
     * Subscribed while active; each event calls onConfirmEstimateEvent, and is skipped when no
     * presentable is attached.
     */
    private val mEstimateLoadingListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(category: String?, event: BaseEventPublisher.NullEvent?) {
            presentable?.onConfirmEstimateEvent()
        }
    }

    constructor():this(null, null, null)

    /**
     * Hides the presentable's loading once the create-order flow reports it has finished.
     */
    override fun createOrderFinish() {
        presentable?.dismissLoading()
    }

    /**
     * Writes the start and end addresses from ExpressShareStore into params in place; both
     * estimate and send-order requests use it.
     */
    override fun getAddressCommonParams(params: HashMap<String, Any?>) {
        val startPoi = toRpcPoi(ExpressShareStore.getInstance().getStartAddress())
        val endPoi = toRpcPoi(ExpressShareStore.getInstance().getEndAddress())
        SFCAddressUtils.rpcPoiConvertToParams(params, startPoi, endPoi)
    }

    override fun sendOrderClick(estimateParam: HashMap<String, Any?>) {
        // guide_type and fresh addresses go into the caller's own map before the router hands it
        // to the create-order child.
        estimateParam["guide_type"] = 1
        getAddressCommonParams(estimateParam)
        router.sendOrder(estimateParam)
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return router.allItemModelArray()
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        // Runs on every activation.
        BaseEventPublisher.getPublisher().subscribe("event_confirm_estimate_loading", mEstimateLoadingListener)
    }

    override fun destroy(force: Boolean) {
        super.destroy(force)
        BaseEventPublisher.getPublisher().unsubscribe("event_confirm_estimate_loading", mEstimateLoadingListener)
    }

    var estimateModel: EstimatePriceModel? = null

    /**
     * Mutates params in place, makes it the new cachedParams and calls the API asynchronously;
     * every outcome reaches the router from the coroutine.
     */
    fun requestPageData(sourceFrom: String, params: HashMap<String, Any?>) {
        val tag = "KFSFCEstimateInteractor"
        router.showLoading()
        val message = "sfc estimate request page data from $sourceFrom"
        KFSFCLogUtil.i(tag, message)

        params["estimate_from"] = sourceFrom
        params["require_level"] = "8207".toInt()

        getAddressCommonParams(params)
        // Stored before guide_id and guide_type are set, but since it is the same map object those
        // later puts also appear in cachedParams.
        cachedParams = params
        params["guide_id"] = KFSFCGuideEstimateFragment.guideId
        params["guide_type"] = "1".toInt()

        launch {
            val result = apiRepository.pMultiEstimatePrice(params)
            // A missing, unavailable or invalid result counts as a failure; only a non-null result
            // can be a city-close case.
            if (result == null || !result.isAvailable() || !result.isValid()) {
                if (result != null && result.isCityClose()) {
                    router.showCityCloseTip(result.errMsg, result.data?.errorUrl)
                } else {
                    // Toasts the error of this result
                    result?.fullErrorMsg?.let {
                        ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), it)
                    }
                    // Runs even for a null result, passing a null message and URL to the form.
                    router.requestFail(result?.errMsg, result?.data?.errorUrl)
                }
            } else {
                estimateModel = result
                router.bindData(estimateModel!!.data!!)

                val map = mapOf("guide_id" to KFSFCGuideEstimateFragment.guideId, "is_pop" to 1)
                // The trace id is set as a global key before the exposure event is tracked with
                // the guide id and is_pop 1.
                Omega.putGlobalKV("bubble_id", estimateModel?.data?.estimateTraceId)
                Omega.trackEvent("kf_sfc_bubble_bubblecard_sw", map)
            }
        }
    }

    override fun requestInitialData() {
        // When the form child gives no params, the request carries only what setBundle already
        // cached.
        router.getFromParams()?.let {
            cachedParams.putAll(it)
        }
        requestPageData("firstRequest", cachedParams)
    }

    override fun reEstimate() {
        // sendOrderFlag from setBundle decides whether the router publishes an event or asks the
        // form child directly.
        router.reEstimate(sendOrderFlag)
    }

    var sendOrderFlag = false
    override fun setBundle(bundle: Bundle?) {
        // True only when action_type is exactly send_order; a null bundle gives false.
        sendOrderFlag = bundle?.getString("action_type") == "send_order"
        // Forwarded before guide_model is parsed, so the form child gets the bundle even without a
        // guide model.
        router.setBundle(bundle)

        val bundleModel = bundle?.getString("guide_model")
        if (bundleModel.isNullOrEmpty()) return

        // If parsing yields null, the keys are still written, with null values.
        val model = KFGsonUtil.fromJson(bundleModel, GuideBtnModel::class.java)
        cachedParams["guide_type"] = "1".toInt()
        cachedParams["estimate_trace_id"] = model?.estimateTraceID
        cachedParams["use_guide_estimate"] = model?.userGuideEstimate
    }

    /**
     * The given params replace cachedParams, so a later requestInitialData merges into them.
     */
    override fun updateEstimateData(sourceFrom: String, params: HashMap<String, Any?>) {
        requestPageData(sourceFrom, params)
    }

    companion object
}
