/*
 * Runs the end-of-service page once payment has finished. On each order data change it renders a
 * Casper card, using an experiment-configured URL and the current order detail, and gives the
 * presentable either the rendered view or a retry view. The card's script reports button clicks
 * through a registered JS function, which turns them into bird calls. A map helper is created on
 * view load and used for scene switching and best-view resets. The last bottom padding is kept so
 * that the reset button can reuse it.
 */
package com.lorretro.djcar.business.endservice.page

import android.text.TextUtils
import android.view.View
import androidx.core.os.bundleOf
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUListener
import com.didi.casper.core.CACasperManager
import com.didi.travel.sdk.common.DTFlowStatus
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.LogUtil
import com.kf.universal.base.log.LogUtil as UniversalLogUtil
import com.lorretro.djcar.business.common.const_.KFDJButtonId
import com.lorretro.djcar.business.common.const_.KFDJPageOmegaName
import com.lorretro.djcar.business.common.drivercard.moreoperation.KFDJMoreOperationListener
import com.lorretro.djcar.business.common.map.helper.KFDJEndServiceMapHelper
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.common.travel.DJRefreshReason
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.orderstatus.KFDJBaseOrderInteractor
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.context
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig
import com.lorretro.pubmodule.panel.PanelItemModel
import kotlinx.coroutines.launch

/**
 * Serves as the page's presentable listener, safety shield listener and more-operation listener,
 * so the view and shared modules call back into this one object.
 */
internal class KFDJEndServiceInteractor constructor(
    listener: KFDJEndServiceListener? = null,
    presenter: KFDJEndServicePresentable? = null,
    dependency: KFDJEndServiceDependency? = null
) : KFDJBaseOrderInteractor<KFDJEndServicePresentable, KFDJEndServiceRoutable, KFDJEndServiceListener, KFDJEndServiceDependency>(
    listener, presenter, dependency
), KFDJEndServiceInteractable,
    QUListener, KFDJEndServicePresentableListener, KFPubSafetyShieldListener, KFDJMoreOperationListener{

    companion object {
        const val defaultIndex = 0
    }

    @JvmField
    var mapHelper: KFDJEndServiceMapHelper? = null

    @JvmField
    var casperManager: CACasperManager? = null

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return router.allItemModelArray()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        // A repeated or recovered load keeps the existing helper instead of building a new one.
        if (mapHelper == null) {
            mapHelper = KFDJEndServiceMapHelper()
        }
        mapHelper?.switchMapScene()
    }

    override fun didBecomeActive() {
        // The qualified super selects the base interactor's implementation among the several
        // supertypes.
        super<KFDJBaseOrderInteractor>.didBecomeActive()
        KFDJOmegaHelper.putGlobalPage(KFDJPageOmegaName.Paid.value)
    }

    override fun orderDataChanged(orderDetailModel: KFDJOrderDetailModel?, refreshReason: DJRefreshReason) {

        // The status-card exposure event fires only for status-update refreshes; the enum is
        // matched by its name string.
        if(refreshReason.name == "DJRefreshReasonStatusUpdated"){
            KFDJOmegaHelper.trackEventWithOrder(
                "kf_dj_orderstatuscard_sw",
                mapOf<String, Any?>(
                    "order_status" to KFDJOrderService.currentOrderStatus()?.orderStatus,
                    "order_sub_status" to KFDJOrderService.currentOrderStatus()?.subStatus,
                )
            )
        }

        // The map always holds the orderDetail key, even when its value is null, so the check
        // further down depends only on the URL.
        val map = hashMapOf<String, Any?>(
            "orderDetail" to KFDJOrderService.currentPsgDetailModel()?.originMap?.get("data"),
        )
        casperManager?.destoryCasper()
        casperManager = CasperRenderHelper.createCasperManager(context) {

            // The script passes an argument list whose first element should be a map with id,
            // text, link and display_type.
            it.registerJSFunction("__GLOBAL__.operationBtnClicked") {
                // Any exception from parsing the payload or from the bird calls is caught and
                // dropped.
                try {

                    // Script numbers arrive as Long, so the value is cast to Long and then
                    // narrowed to Int; any other type gives a null id.
                    val btnId = (it?.getOrNull(0)
                        ?.let { param -> param as? Map<String, Any?> }
                        ?.get("id") as? Long)
                        ?.toInt()
                    val text = it?.getOrNull(0)?.let { param -> param as? Map<String, Any?> }?.get("text") as? String
                    val link = it?.getOrNull(0)?.let { param -> param as? Map<String, Any?> }?.get("link") as? String
                    // Falls back to 2 when display_type is missing or is not a Long.
                    val displayType  = (it?.getOrNull(0)
                        ?.let { param -> param as? Map<String, Any?> }
                        ?.get("display_type") as? Long)?.toInt() ?: 2
                    val btn = KFDJOrderDetailModel.KFDJOperationBtn(
                        text = text,
                        link = link,
                        displayType = displayType,
                        id = btnId
                    )

                    // Any id other than the MORE action, including a null id, is sent to the
                    // operation-area handler.
                    if (KFDJButtonId.MORE.actionId != btnId) {
                        birdCall("kfhxztravel://dj/bird/operation_area/action", QUContext.contextWithParameters(

                            bundleOf("operationClickAction" to btn)

                        ))
                    } else {
                        KFDJOmegaHelper.trackEventWithOrder(
                            "kf_dj_dri_card_function_ck",
                            mapOf<String, Any?>(
                                "function_name" to btn.text
                            )
                        )
                        // The more-operation panel receives the folded button list from the
                        // current passenger detail, which may be null.
                        birdCall("kfhxztravel://dj/bird/more_operation/open", QUContext.contextWithParameters(
                            bundleOf("operationMoreAction" to KFDJOrderService.currentPsgDetailModel()?.data?.entryData?.buttonList?.foldBtnList
                        )))
                    }
                } catch (e: Exception) {
                }
            }
        }

        // An empty default URL means no card can be rendered, so the retry view is shown instead.
        val url = ApolloUtil.getApolloExperimentStringValue("kf_djcar_end_page_view", "url", "")
        if (map.isNotEmpty() && !TextUtils.isEmpty(url)) {
            // Rendering runs on the main coroutine scope and reads whatever manager is current at
            // that moment.
            mainCoroutineScope.launch {
                CasperRenderHelper.createCasperCard("kf_dj_finish_page"
                    , casperManager!!
                    , url
                    , map, object : CasperRenderCallback {
                        override fun onFail() {
                            UniversalLogUtil.d("RenderCasper fail")
                            // Retry re-requests the order with scene "2", the same scene the else
                            // branch below uses.
                            presentable?.showNetRetryView { firstRetryRefreshOrder("2") }
                        }

                        override fun onSucceed(view: View) {
                            UniversalLogUtil.d("RenderCasper is the same")
                            presentable?.orderDataSuccess(view)
                        }
                    })
            }
            // IM info is initialised right after the render is launched, without waiting for its
            // result.
            birdCall("kfhxztravel://dj/bird/im/init_im_info")
        } else {
            presentable?.showNetRetryView { firstRetryRefreshOrder("2") }
        }

    }

    override fun willResignActive() {
        super<KFDJBaseOrderInteractor>.willResignActive()
        KFDJOmegaHelper.resetGlobalPage()
    }

    override fun isAllowFlowStatus(flowStatus: DTFlowStatus): Boolean {
        // Both ends are inclusive, and the check relies on DTFlowStatus ordering; for example,
        // PaymentFinished itself passes.
        val isAllow = flowStatus >= DTFlowStatus.KFFlowStatus_PaymentFinished && flowStatus <= DTFlowStatus.KFFlowStatus_OrderHasCancelAndHasPay
        return isAllow
    }

    /**
     * Kept so that the reset click listener set in firstOrderDetailSuc can recenter the map with
     * the latest padding.
     */
    private var mapBottomPadding = 0

    override fun setMapBottomPadding(bottomPadding: Int) {
        mapBottomPadding = bottomPadding
        mapHelper?.resetToBestView(bottomPadding)
    }

    override fun getPageId(): KFPubPageId? {
        return KFPubPageId.EndService
    }

    override fun getSageConfig(): SafetyConfig? {
        return SafetyConfig().apply {
            // Falls back to 430 when there is no current order info.
            businessId = KFDJOrderHelper.getCurOrderInfo()?.businessId ?: 430
            trafficId = "king_flower_valet"
            oid = KFDJOrderService.currentPsgDetailModel()?.data?.basicData?.orderInfo?.oid
            isPay = true
        }
    }

    override fun handleFirstRequestFailure(scene: String?) {
        presentable?.showNetRetryView { firstRetryRefreshOrder(scene) }
    }

    override fun firstOrderDetailSuc() {
        super.firstOrderDetailSuc()
        mapHelper?.updateSceneParam()
        // The reset listener is installed only after the first successful detail load, when the
        // helper has its scene parameters.
        router.setRestClickListener(android.view.View.OnClickListener { mapHelper?.resetToBestView(mapBottomPadding) })
    }

    override fun birdCallWithUrl(url: String, quContext: QUContext?) {
        // Only the end-service refresh URL is handled here; every other URL is ignored.
        when(url) {
            "kfhxztravel://dj/bird/refresh/end_service_page" -> {
                LogUtil.fi("end pay refresh receive monitor with: obj =[${KFDJLogUtil}]")
                LogUtil.fi("end pay refresh order status with: obj =[${KFDJLogUtil}]")
                refreshOrderStatus(false)
            }
        }
    }
}
