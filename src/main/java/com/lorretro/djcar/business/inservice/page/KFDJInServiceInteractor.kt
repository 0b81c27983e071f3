/*
 * Drives the in-service order page by keeping a map helper, a realtime price subscription and an
 * order-status subscription in step with the page lifecycle and the current order flow status.
 * viewDidLoad creates the map helper. firstOrderDetailSuc registers the price and status delegates
 * and starts the price service, and willResignActive drops the helper and unregisters both
 * delegates. Each flow status push and each order data change reruns updateGlobalPage, which sets
 * the global analytics page and, once the trip has begun, fills the shared safetyConfig that
 * getSageConfig also fills.
 */
package com.lorretro.djcar.business.inservice.page

import com.didi.bird.base.QUListener
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.travel.sdk.DTOrderServiceManager
import com.didi.travel.sdk.common.DTFlowStatus
import com.didi.travel.sdk.service.orderstatus.IOrderServiceDelegate
import com.didi.travel.sdk.service.orderstatus.imodel.IRealtimePrice
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.business.common.const_.KFDJPageOmegaName
import com.lorretro.djcar.business.common.drivercard.drivercard.KFDJDriverCardsListener
import com.lorretro.djcar.business.common.drivercard.modifydest.KFDJChangeDestinationListener
import com.lorretro.djcar.business.common.map.helper.KFDJInServiceMapHelper
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.business.inservice.instatusinfo.KFDJInStatusInfoListener
import com.lorretro.djcar.common.travel.DJRefreshReason
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.model.KFDJRealtimePriceModel
import com.lorretro.djcar.common.travel.orderstatus.KFDJBaseOrderInteractor
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.travel.realtimeprice.KFDJRealtimePriceService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig
import com.lorretro.pubmodule.panel.PanelItemModel

internal class KFDJInServiceInteractor(
        listener: KFDJInServiceListener? = null,
        presenter: KFDJInServicePresentable? = null,
        dependency: KFDJInServiceDependency? = null) :
        KFDJBaseOrderInteractor<KFDJInServicePresentable, KFDJInServiceRoutable, KFDJInServiceListener, KFDJInServiceDependency>(listener, presenter, dependency),
        KFDJInServiceInteractable, QUListener, KFDJInServicePresentableListener, KFDJDriverCardsListener, KFDJChangeDestinationListener, KFDJInStatusInfoListener, KFPubSafetyShieldListener {

    companion object {
        const val initialFlag = 0
    }

    /**
     * Created in viewDidLoad and cleared in willResignActive; every use goes through ?., so map
     * calls arriving after resign do nothing.
     */
    private var mapHelper: KFDJInServiceMapHelper? = null

    /**
     * A single instance mutated in place by both updateGlobalPage and getSageConfig, so the values
     * from the last caller are the ones kept.
     */
    private val safetyConfig = SafetyConfig()

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return router.allItemModelArray()
    }

    /**
     * Maps the current flow status to an analytics page by inclusive ranges; a status outside all
     * three branches leaves the global page as it was.
     */
    private fun updateGlobalPage() {
        val orderFlow = KFDJOrderService.curOrderStatusFlow()
        // 更新全局埋点页面字段
        if (orderFlow >= DTFlowStatus.KFFlowStatus_WaitingDriveComing && orderFlow <= DTFlowStatus.KFFlowStatus_DriverDelay) {
            KFDJOmegaHelper.putGlobalPage(KFDJPageOmegaName.Pickup.value)
        } else if (orderFlow >= DTFlowStatus.KFFlowStatus_DriverArrived && orderFlow <= DTFlowStatus.KFFlowStatus_DriverWaitOverTime) {
            KFDJOmegaHelper.putGlobalPage(KFDJPageOmegaName.Arrived.value)
        } else if (orderFlow == DTFlowStatus.KFFlowStatus_TripBegun) {
            // Falls back to 430 when no current order info is available.
            val businessId: Int = KFDJOrderHelper.getCurOrderInfo()?.businessId ?: 430
            safetyConfig.businessId = businessId
            safetyConfig.trafficId = "king_flower_valet"
            var oid: String? = null
            KFDJOrderService.currentPsgDetailModel()?.let {
                oid = it.data?.basicData?.orderInfo?.oid
            }
            safetyConfig.oid = oid
            safetyConfig.isTripBegin = true
            KFDJOmegaHelper.putGlobalPage(KFDJPageOmegaName.Trip.value)
        }
    }
    /**
     * Looked up on the first read of value; willResignActive reads it too, so the service is
     * obtained there even if firstOrderDetailSuc never ran.
     */
    private val priceService = lazy {
        DTOrderServiceManager.getRealtimePriceService("KF_WYC_PRICE")
    }

    /**
     * Lazy so that the very same delegate object is registered in firstOrderDetailSuc and later
     * unregistered in willResignActive.
     */
    private val priceDelegate = lazy {
        object : IOrderServiceDelegate {
            override fun dispatchRealtimePrice(realtimePrice: IRealtimePrice) {
                // Only a KFDJRealtimePriceModel can be drawn as a bubble; any other price type, or
                // a null map helper after resign, goes to the log branch instead.
                val realtime = realtimePrice as? KFDJRealtimePriceModel
                val helper = mapHelper
                if (realtime != null && helper != null) {
                    helper.showBubbleView(realtime)
                } else {
                    LogUtil.fi("dispatchRealtimePrice convert fail with: obj =[${KFDJLogUtil}]")
                }
            }
        }
    }

    /**
     * Registered only after the first order detail succeeds, so status pushes before that do not
     * touch the map or travel info.
     */
    private val orderStatusChangeDelegate = object : IOrderServiceDelegate {
        override fun dispatchFlowStatus(flowStatus: Int, uniqueId: String) {
            LogUtil.fi("OrderServiceDelegate dispatchFlowStatus $flowStatus, $uniqueId with: obj =[$this]")
            updateGlobalPage()
            mapHelper?.updateOrderStage()
            router.loadTravelInfo()
        }
    }

    override fun isAllowFlowStatus(flowStatus: DTFlowStatus): Boolean {
        // Both bounds are inclusive under the ordering of DTFlowStatus.
        return flowStatus <= DTFlowStatus.KFFlowStatus_TripBegun && flowStatus >= DTFlowStatus.KFFlowStatus_WaitingDriveComing
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        updateGlobalPage()
    }

    override fun getPageId(): KFPubPageId? {
        return KFPubPageId.InService
    }

    override fun getSageConfig(): SafetyConfig? {
        val businessId: Int = KFDJOrderHelper.getCurOrderInfo()?.businessId ?: 430
        safetyConfig.businessId = businessId
        safetyConfig.trafficId = "king_flower_valet"
        var oid: String? = null
        KFDJOrderService.currentPsgDetailModel()?.let {
            val orderInfo = it.data?.basicData?.orderInfo
            oid = orderInfo?.oid
        }
        safetyConfig.oid = oid
        safetyConfig.isTripBegin = true
        return safetyConfig
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        if (mapHelper == null) {
            mapHelper = KFDJInServiceMapHelper(getPageFragment())
        }
        mapHelper?.switchToInServiceScene()
    }

    /**
     * Clearing mapHelper first turns any late price or status callback into a no-op on the map
     * before the delegates are removed.
     */
    override fun willResignActive() {
        super.willResignActive()
        mapHelper = null
        priceService.value?.let {
            it.unRegisterOrderServiceDelegate(priceDelegate.value)
            it.stopService()
        }
        getOrderStatusService()?.unRegisterOrderServiceDelegate(orderStatusChangeDelegate)
        KFDJOmegaHelper.resetGlobalPage()
    }

    override fun handleFirstRequestFailure(scene: String?) {
        presentable?.apply {
            // The retry reuses the same scene value that failed.
            showNetRetryView {
                firstRetryRefreshOrder(scene)
            }
        }
    }

    override fun orderDataChanged(orderDetailModel: KFDJOrderDetailModel?, refreshReason: DJRefreshReason) {
        updateGlobalPage()
        // Reasons are compared by name; only the status-update reason records the card exposure
        // event, while every reason refreshes the page and the presenter.
        if (refreshReason.name == DJRefreshReason.DJRefreshReasonStatusUpdated.name) {
            KFDJOmegaHelper.trackEventWithOrder("kf_dj_orderstatuscard_sw")
        }
        presentable?.orderDataSuccess(orderDetailModel)
    }

    /**
     * Always returns true; a one-off price request is sent only when the service is a
     * KFDJRealtimePriceService, and other implementations are left alone.
     */
    override fun statusChangedToRequestOrderDetail(): Boolean {
        priceService.value?.let {
            if (it is KFDJRealtimePriceService) {
                it.requestRealtimePriceOnce()
            }
        }
        return true
    }

    override fun firstOrderDetailSuc() {
        super.firstOrderDetailSuc()
        // 开启价格监听
        priceService.value?.let {
            it.registerOrderServiceDelegate(priceDelegate.value)
            it.startService(false)
        }
        // The lambda reads mapBottomPadding when clicked, so padding set later through
        // setMapBottomPadding still applies.
        router.setRestClickListener(android.view.View.OnClickListener { mapHelper?.resetToBestView(mapBottomPadding) })
        mapHelper?.updateOrderStage()
        getOrderStatusService()?.registerOrderServiceDelegate(orderStatusChangeDelegate)
    }

    override fun refreshOrderStatus() {
        this.refreshOrderStatus(false)
    }

    override fun modifyDestSucceed() {
        refreshOrderStatus(true)
        mapHelper?.updateEndPoint()
        // Reframes with zero padding rather than the stored mapBottomPadding.
        mapHelper?.resetToBestView(0)
        router.loadTravelInfo()
    }

    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        // Explicitly selects the implementation inherited through KFDJInServicePresentableListener
        // among the supertypes.
        return super<KFDJInServicePresentableListener>.customizedRenderItem(model)
    }

    private var mapBottomPadding = 0

    /**
     * Stores the padding for the reset button and reframes the map now; before viewDidLoad there
     * is no helper, so only the stored value changes.
     */
    override fun setMapBottomPadding(bottomPadding: Int) {
        mapBottomPadding = bottomPadding
        mapHelper?.resetToBestView(bottomPadding)
    }

    override fun startPoiSelector(requestCode: Int) {
        mapHelper?.startPoiSelector(requestCode)
    }
}
