/*
 * Runs the end pay page logic on top of the base order interactor, which loads order details and
 * accepts only flow statuses in the pay range. Each order change asks the presenter to render the
 * panel items the router gathers. The first change also wires the map reset button to the map
 * helper, which is created on view load. The interactor also supplies safety shield settings, and
 * it sets page tracking globals while active and clears them on resign.
 */
package com.lorretro.djcar.business.endpay.page

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUListener
import com.didi.travel.sdk.common.DTFlowStatus
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.business.common.const_.KFDJPageOmegaName
import com.lorretro.djcar.business.common.map.helper.KFDJEndServiceMapHelper
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.business.endpay.endcard.KFDJEndCardsListener
import com.lorretro.djcar.common.travel.DJRefreshReason
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.orderstatus.KFDJBaseOrderInteractor
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig
import com.lorretro.pubmodule.panel.PanelItemModel

class KFDJEndPayInteractor(
    listener: KFDJEndPayListener? = null,
    presenter: KFDJEndPayPresentable? = null,
    dependency: KFDJEndPayDependency? = null
) : KFDJBaseOrderInteractor<KFDJEndPayPresentable, KFDJEndPayRoutable, KFDJEndPayListener, KFDJEndPayDependency>(
    listener,
    presenter,
    dependency
), KFDJEndPayInteractable,
    QUListener, KFDJEndCardsListener, KFDJEndPayPresentableListener, KFPubSafetyShieldListener {
    /**
     * Needed because more than one supertype implements injectParams; the qualified call picks the
     * base order interactor's version.
     */
    override fun injectParams(quContext: QUContext?) {
        super<KFDJBaseOrderInteractor>.injectParams(quContext)
    }

    companion object {
        const val ZERO_VALUE = 0
    }

    private var mapHelper: KFDJEndServiceMapHelper? = null
    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        // Created only once, so a reload reuses the helper while the map scene is switched on
        // every load.
        if (mapHelper == null) {
            mapHelper = KFDJEndServiceMapHelper()
        }
        mapHelper?.switchMapScene()
    }

    override fun firstOrderDetailSuc() {
        super.firstOrderDetailSuc()
        mapHelper?.updateSceneParam()
    }

    /**
     * 获取第一次请求订单状态失败时的处理
     */
    override fun handleFirstRequestFailure(scene: String?) {
        // Retry requests the first order detail again with the same scene.
        this.presentable?.showNetRetryView {
            firstRetryRefreshOrder(scene)
        }
    }

    override fun birdCallWithUrl(
        url: String,
        quContext: QUContext?
    ) {
        // Only this URL triggers a refresh; any other URL is ignored.
        when {
            (url == "kfhxztravel://dj/bird/refresh/end_service_page") -> {
                LogUtil.fi("end pay refresh receive monitor with: obj =[$KFDJLogUtil]")
                refreshOrderStatus(false)
            }
        }
    }

    override fun getPageId(): KFPubPageId? {
        return KFPubPageId.EndService
    }

    override fun didBecomeActive() {
        super<KFDJBaseOrderInteractor>.didBecomeActive()
        // omega上报
        KFDJOmegaHelper.putGlobalPage(KFDJPageOmegaName.End.value)

        val orderStatus = KFDJOrderService.currentOrderStatus()
        // subStatus is null when no current order status exists.
        KFDJOmegaHelper.putGlobal("order_sub_status", orderStatus?.subStatus)
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return router.allItemModelArray()
    }


    /**
     * Inclusive range by DTFlowStatus ordering: statuses from NeedPayment through
     * NeedPayForDriverCancelOrder are accepted.
     */
    override fun isAllowFlowStatus(flowStatus: DTFlowStatus): Boolean {
        return (flowStatus <= DTFlowStatus.KFFlowStatus_NeedPayForDriverCancelOrder) &&
                (flowStatus >= DTFlowStatus.KFFlowStatus_NeedPayment)
    }

    override fun orderDataChanged(
        orderDetailModel: KFDJOrderDetailModel?,
        refreshReason: DJRefreshReason
    ) {
        presentable?.orderDataSuccess(orderDetailModel)
        // The reset listener is installed only on the first refresh. It reads mapBottomPadding at
        // click time, so it always uses the latest padding.
        if (refreshReason == DJRefreshReason.DJRefreshReasonFirstTime) {
            router.setRestClickListener(android.view.View.OnClickListener { mapHelper?.resetToBestView(mapBottomPadding) })
        }

        KFDJOmegaHelper.trackEventWithOrder(
            "kf_dj_orderstatuscard_sw",
            mapOf("order_status" to KFDJOrderService.currentOrderStatus()?.orderStatus)
        )
    }

    /**
     * Last bottom padding reported through setMapBottomPadding; it is 0 until then.
     */
    private var mapBottomPadding = 0

    override fun setMapBottomPadding(bottomPadding: Int) {
        mapBottomPadding = bottomPadding
        mapHelper?.resetToBestView(bottomPadding)
    }

    override fun getSageConfig(): SafetyConfig? {
        val safetyConfig = SafetyConfig()
        safetyConfig.businessId =
            KFDJOrderHelper.getCurOrderInfo()?.businessId ?: 430
        safetyConfig.trafficId = "king_flower_valet"
        safetyConfig.oid =
            KFDJOrderService.currentPsgDetailModel()?.data?.basicData?.orderInfo?.oid
        safetyConfig.isPay = false
        return safetyConfig
    }

    override fun willResignActive() {
        super<KFDJBaseOrderInteractor>.willResignActive()
        //重置omega上报值
        KFDJOmegaHelper.resetGlobalPage()
        KFDJOmegaHelper.putGlobal("order_sub_status", "")
    }
}
