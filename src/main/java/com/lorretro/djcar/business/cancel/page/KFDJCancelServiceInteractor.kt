/*
 * Drives the cancelled-service page: it switches the map scene on load, tags the analytics global
 * page while active, and rebuilds a dynamic Casper card whenever order data changes. Each rebuild
 * destroys the previous Casper manager, registers a JS callback that turns operation-button clicks
 * into bird route calls, and renders the card from the raw order detail map and a URL read from an
 * Apollo experiment. A missing URL or a failed render shows a retry view that re-requests the
 * order. The map's bottom padding is stored so the reset button can refit the map later, and
 * destroy releases the Casper manager.
 */
package com.lorretro.djcar.business.cancel.page

import android.text.TextUtils
import android.view.View
import androidx.core.os.bundleOf
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUListener
import com.didi.casper.core.CACasperManager
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.travel.sdk.common.DTFlowStatus
import com.zenvinia.sdk.util.ApolloUtil
import com.kf.universal.base.log.LogUtil
import com.lorretro.djcar.business.common.const_.KFDJButtonId
import com.lorretro.djcar.business.common.const_.KFDJPageOmegaName
import com.lorretro.djcar.business.common.drivercard.moreoperation.KFDJMoreOperationListener
import com.lorretro.djcar.business.common.map.helper.KFDJEndServiceMapHelper
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.common.travel.DJRefreshReason
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.orderstatus.KFDJBaseOrderInteractor
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.context
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.launch

class KFDJCancelServiceInteractor(
    listener: KFDJCancelServiceListener? = null,
    presenter: KFDJCancelServicePresentable?=null,
    dependency: KFDJCancelServiceDependency? = null)
    : KFDJBaseOrderInteractor<KFDJCancelServicePresentable,KFDJCancelServiceRoutable,
        KFDJCancelServiceListener,KFDJCancelServiceDependency>(listener,presenter,dependency),
    KFDJCancelServiceInteractable,
        QUListener,
        KFDJCancelServicePresentableListener,
        KFPubSafetyShieldListener,
        KFDJMoreOperationListener{
    /**
     * Null until viewDidLoad creates it, so every earlier ?. call on it does nothing.
     */
    private var mapHelper: KFDJEndServiceMapHelper? = null
    /**
     * Replaced on every orderDataChanged call and destroyed again in destroy, so at most one
     * manager from this interactor stays live.
     */
    private var casperManager: CACasperManager? = null


    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        // Reuses an existing helper if viewDidLoad runs again, for example on recovery, instead of
        // creating a second one.
        if (mapHelper == null) {
            mapHelper = KFDJEndServiceMapHelper()
        }
        mapHelper?.switchMapScene()
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        // Pairs with resetGlobalPage in willResignActive, so the cancel page name is held only
        // between activation and resignation.
        KFDJOmegaHelper.putGlobalPage(KFDJPageOmegaName.Cancel.value)
    }

    override fun willResignActive() {
        super.willResignActive()
        KFDJOmegaHelper.resetGlobalPage()
    }
    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        // Kotlin requires naming the supertype here because more than one inherited interface
        // supplies customizedRenderItem; this picks the presentable listener's version.
        return super<KFDJCancelServicePresentableListener>.customizedRenderItem(model)
    }


    override fun firstOrderDetailSuc() {
        super.firstOrderDetailSuc()
        mapHelper?.updateSceneParam()
        // The lambda reads mapBottomPadding when clicked, not when registered, so later
        // setMapBottomPadding values are used.
        router.setRestClickListener(View.OnClickListener { mapHelper?.resetToBestView(mapBottomPadding) })
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return router.allItemModelArray()
    }

    override fun getSageConfig(): SafetyConfig? {
        val config = SafetyConfig().apply {
            businessId =
                KFDJOrderHelper.getCurOrderInfo()?.businessId ?: 430
            trafficId = "king_flower_valet"
            oid =
                when (val data = KFDJOrderService.currentPsgDetailModel()?.data) {
                    is KFDJOrderDetailModel.DataInfo -> data.basicData?.orderInfo?.oid
                    else -> {
                        null
                    }
                }
        }

        return config
    }

    override fun getPageId(): KFPubPageId? {
        return KFPubPageId.CancelService
    }

    override fun orderDataChanged(
        orderDetailModel: KFDJOrderDetailModel?,
        refreshReason: DJRefreshReason
    ) {
        // Enum names are compared, and only status-update refreshes send the card-show event with
        // the current status and sub status.
        if (refreshReason.name == DJRefreshReason.DJRefreshReasonStatusUpdated.name) {
            val orderStatus = KFDJOrderService.currentOrderStatus()
            KFDJOmegaHelper.trackEventWithOrder(
                "kf_dj_orderstatuscard_sw",
                mapOf(
                    "order_status" to orderStatus?.orderStatus,
                    "order_sub_status" to orderStatus?.subStatus
                )
            )
        }


        val baseOrderResponse = KFDJOrderService.currentPsgDetailModel()
        // The unparsed "data" map from the original response is handed to the card, not the parsed
        // model; it may be null.
        val orderMap = baseOrderResponse?.originMap?.get("data")
        // params always holds the orderDetail key, even when its value is null, so whether the
        // card renders depends on the URL check.
        var params = hashMapOf<String, Any?>("orderDetail" to orderMap)

        // 首先创建 CasperManager
        casperManager?.destoryCasper()
        // The previous manager is destroyed just above before this one is built, so repeated data
        // changes do not leave old managers running.
        casperManager = CasperRenderHelper.createCasperManager(context) { context ->
            context.registerJSFunction("__GLOBAL__.operationBtnClicked") { args ->
                try {
                    // The first JS argument is expected to be a map whose numbers arrive as Long
                    // and are narrowed to Int; display_type becomes 2 when it is absent or not a
                    // Long.
                    val data = args?.getOrNull(0) as? Map<*, *>
                    val id =  (data?.get("id") as? Long)?.toInt()
                    val link = data?.get("link") as? String
                    val textType =  (data?.get("display_type") as? Long)?.toInt()  ?: 2

                    val textMap = data?.get("text")
                    val text =  textMap as? String
                    val btn = KFDJOrderDetailModel.KFDJOperationBtn(
                        text = text,
                        link = link,
                        displayType = textType,
                        id = id
                    )
                    // Ordinary buttons go to the operation-area route with the built button. The
                    // MORE button instead records a click and opens the more-operation panel with
                    // the fold list.
                    if (id != KFDJButtonId.MORE.actionId){
                        birdCall(
                            "kfhxztravel://dj/bird/operation_area/action",
                            QUContext.contextWithParameters(
                                bundleOf(
                                    "operationClickAction" to btn
                                )
                            )
                        )
                    }else{
                        KFDJOmegaHelper.trackEventWithOrder(
                            "kf_dj_dri_card_function_ck",
                            mapOf("function_name" to btn.text)
                        )
                        // Null when the current data is not a DataInfo or has no button list, and
                        // it is passed on as null.
                        val moreList = (KFDJOrderService.currentPsgDetailModel()?.data as? KFDJOrderDetailModel.DataInfo)?.entryData?.buttonList?.foldBtnList

                        birdCall(
                            "kfhxztravel://dj/bird/more_operation/open",
                            QUContext.contextWithParameters(
                                bundleOf(
                                    "operationMoreAction" to moreList
                                )
                            )
                        )
                    }

                }catch (e:Exception){

                }
            }
            return@createCasperManager
        }

        // An empty default means that, without experiment config, the else branch shows the retry
        // view.
        val url: String = ApolloUtil.getApolloExperimentStringValue(
            "kf_djcar_cancel_page_view",
            "url",
            ""
        )

        if (params.isNotEmpty() && !TextUtils.isEmpty(url)) {
            // 在协程中调用
            launch {
                CasperRenderHelper.createCasperCard(
                    "kf_dj_cancel_page",
                    casperManager!!,
                    url,
                    params,
                    object : CasperRenderCallback {
                        override fun onFail() {
                            LogUtil.d("RenderCasper fail")
                            // A failed render offers the same retry as a missing URL, with scene
                            // "2".
                            presentable?.showNetRetryView{firstRetryRefreshOrder("2")}

                        }

                        override fun onSucceed(view: View) {
                            LogUtil.d("RenderCasper is the same")
                            // The rendered card view replaces the page content through the
                            // presentable.
                            presentable?.orderDataSuccess(view)

                        }

                    }
                )
            }
        } else {
            presentable?.showNetRetryView{firstRetryRefreshOrder("2")}
        }

        return
    }

    private var mapBottomPadding = 0

    override fun setMapBottomPadding(bottomPadding: Int) {
        // The map is refit at once, and the value is also stored for later reset-button clicks.
        mapBottomPadding = bottomPadding
        mapHelper?.resetToBestView(bottomPadding)
    }
    override fun destroy(isManualRemoveView: Boolean) {
        super.destroy(isManualRemoveView)
        // Runs after the base teardown so the last Casper card's manager is released with the
        // page.
        casperManager?.destoryCasper()
    }

    override fun handleFirstRequestFailure(scene: String?) {
        // The retry passes on the same scene that failed.
        presentable?.showNetRetryView{firstRetryRefreshOrder(scene)}
    }

    override fun isAllowFlowStatus(flowStatus: DTFlowStatus): Boolean {
        // Accepts a waiting timeout, a cancelled order, and any status that compares greater than
        // or equal to OrderHasCancelByUserClose.
        return flowStatus == DTFlowStatus.KFFlowStatus_WaitingTimeOut
                || flowStatus == DTFlowStatus.KFFlowStatus_OrderHasCancel
                || flowStatus >= DTFlowStatus.KFFlowStatus_OrderHasCancelByUserClose
    }

    override fun isHandleNewOrder(): Boolean {
        // Always answers no to the base class's new-order check.
        return false
    }
}
