/*
 * Drives the estimate form. Bound estimate data is stored, handed to the view and used to render a
 * Casper card, with native emotion data shown when no card URL is configured or rendering fails.
 * The view's sendOrder and the resend bird call both turn checked car brands into order parameters
 * for the parent. The card and button are offered to the panel as items.
 */
package com.lorretro.djcar.business.estimate.estimate

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.ph.foundation.impl.utils.GsonUtil
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.business.common.const_.KFDJPageOmegaName
import com.lorretro.djcar.business.estimate.estimate.view.form.KFDJEstimateEmoView
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.context
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.panel.PanelItemPositionState
import com.lorretro.pubmodule.utils.launch

class KFDJEstimateFormInteractor(
    listener: KFDJEstimateFormListener? = null,
    presenter: KFDJEstimateFormPresentable? = null,
    dependency: KFDJEstimateFormDependency? = null
):QUInteractor<KFDJEstimateFormPresentable,KFDJEstimateFormRoutable,KFDJEstimateFormListener,KFDJEstimateFormDependency>(listener = listener,presentable = presenter,dependency = dependency),
    KFDJEstimateFormInteractable, QUListener, KFDJEstimateFormPresentableListener {

    /**
     * Last data passed to bindData; getFromParams and the card fallback read it, so it is set
     * before rendering starts.
     */
    var estimateData: EstimatePriceModel.DataInfo? = null


    override fun bindData(data: EstimatePriceModel.DataInfo?) {
        estimateData = data
        presentable?.bindData(data)
        // Rendering suspends, so it runs in a coroutine after the view is bound, and the raw
        // package data becomes the card's query parameters.
        launch {
            createCasperCard(presentable?.getEstimateView()?.getHummerContainer(), data?.packageData)
        }
    }

    // 渲染 Casper 卡片，未配置地址时回退为原生表情数据
    private suspend fun createCasperCard(container: KFDJEstimateEmoView?, queryParam: Map<String, Any?>?) {
        // Without a container, neither the card nor the native fallback is shown, and the panel
        // background is left unchanged.
        if (container == null) return

        val manager = CasperRenderHelper.createCasperManager(
            context
        ) {
            // Lets the card ask for a new estimate; any exception from the listener is caught and
            // dropped.
            it?.registerJSFunction("__GLOBAL__.requestMultiEstimatePrice") { _->
                try {
                    listener?.reEstimate()
                }catch (e:java.lang.Exception){
                }
            }
        }
        // An empty or missing URL from the experiment means no card is configured, so the else
        // branch shows native emotion data.
        val casperUrl = ApolloUtil.getApolloExperimentStringValue("kf_dj_estimate_communicate", "url", "")
        if(!casperUrl.isNullOrEmpty()){

            CasperRenderHelper.createCasperCard("kf_dj_estimate_communicate",
                manager,
                casperUrl,
                queryParam,
                object : CasperRenderCallback {
                    // On failure, the native emotion data from the latest bound estimate is shown
                    // instead, and the background is not offset transparent.
                    override fun onFail() {
                        listener?.setKfPanelOffsetBackground(false)
                        presentable?.getEstimateView()?.bindEmoData(estimateData?.parsedPackageData)
                    }

                    override fun onSucceed(view: View) {
                        // true tells the parent the card rendered, so the panel background is
                        // offset transparent.
                        listener?.setKfPanelOffsetBackground(true)
                        container.addHummerEmotionView(view)
                    }
                }
            )
        }else{
            presentable?.getEstimateView()?.bindEmoData(estimateData?.parsedPackageData)
            listener?.setKfPanelOffsetBackground(false)
        }
    }

    /**
     * Pairs with didBecomeActive, which sets the estimate page as the global tracking page.
     */
    override fun willResignActive() {
        super.willResignActive()
        KFDJOmegaHelper.resetGlobalPage()
    }

    /**
     * Only the resend key triggers an order; any other URL is logged and ignored.
     */
    override fun birdCallWithUrl(url: String, quContext: QUContext?) {
        LogUtil.d("birdCallWithUrl", url)
        when (url) {
            "bird_call_param_key_resend_order" -> {
                sendOrder()
            }
            else -> {}
        }
    }

    override fun sendOrder() {
        listener?.sendOrder(getFromParams())
    }

    /**
     * Supplies two panel items: the form card and a button suspended at the bottom, each full
     * width and wrapping its content.
     */
    override fun achieveMultiItemModel(): ArrayList<PanelItemModel> {
        val itemModels = ArrayList<PanelItemModel>()
        itemModels.add(
            PanelItemModel(
                "KFDJEstimateForm",
                PanelItemPositionState.Card,
                presentable?.getEstimateView()
            ).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        )
        itemModels.add(
            PanelItemModel(
                "KFDJButton",
                PanelItemPositionState.SuspendBottom,
                presentable?.getEstimateButtonView()
            ).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        )
        return itemModels
    }

    override fun getFromParams(): HashMap<String, Any?> {
        val multiRequire = mutableListOf<Map<String, Any?>>()
        // Collects checked brands from every category. For example, one category with checked X
        // and unchecked Y plus one with checked Z gives entries for X and Z. With no data or no
        // checked brands, the list stays empty.
        estimateData?.cpList?.let { cpList ->
            val carBrandList = cpList.flatMap { cp ->
                cp.carBrandList?.filter { it.isChecked } ?: ArrayList<EstimatePriceModel.CarBrand>()
            }.filter { it.isChecked }

            carBrandList.mapTo(multiRequire) {
                mapOf(
                    "product_category" to it.productCategory,
                    "estimate_id" to it.estimateId,
                )
            }
        }
        val parameters = HashMap<String, Any?>()
        parameters["estimate_trace_id"] = estimateData?.estimateTraceId
        // The product list is sent as a JSON string, not as a nested structure.
        parameters["multi_require_product"] = GsonUtil.toJson(multiRequire)
        LogUtil.fi(
            "sendOrder getFromParams with: obj =[${KFDJLogUtil}]"
        )
        return parameters
    }

    override fun updateCarListBottomMargin(bottomMargin: Int) {
        presentable?.updateCarListBottomMargin(bottomMargin)
    }

    //显示失败
    override fun showLoadingFail(errorMsg: String?, callback: (() -> Unit)) {
        presentable?.showLoadingFail(errorMsg, callback)
    }
    //显示加载中
    override fun showLoading() {
       presentable?.showLoading()
    }

    // 显示非服务城市
    override fun showCloseCity(errorMsg: String?, errorImg: String?) {
        presentable?.showCloseCity(errorMsg, errorImg)
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        KFDJOmegaHelper.putGlobalPage(KFDJPageOmegaName.Estimate.value)
    }
}
