/*
 * Drives the waiting-for-reply page, which accepts only the WaitingReply flow status. When the
 * view loads, it creates a map helper and registers with the order match service. Match info is
 * requested only after the first order detail succeeds, and a failed request shows a retry view
 * that repeats it until it succeeds. The first match dispatch reveals the panel items and
 * schedules polling after the server's query step; every dispatch forwards predict data to the
 * router. willResignActive stops the service, releases the map helper and cancels any pending
 * start.
 */
package com.lorretro.djcar.business.waitservice.page

import android.view.View
import com.didi.bird.base.QUListener
import com.didi.travel.sdk.DTOrderServiceManager
import com.didi.travel.sdk.common.DTFlowStatus
import com.didi.travel.sdk.service.ordermatch.IOrderMatch
import com.didi.travel.sdk.service.ordermatch.IOrderMatchDelegate
import com.didi.travel.sdk.service.ordermatch.IOrderMatchService
import com.didichuxing.unifybridge.core.utils.UIHandlerUtil
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.business.common.const_.KFDJPageOmegaName
import com.lorretro.djcar.business.common.map.helper.KFDJWaitRspMapHelper
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.business.waitservice.selectedcars.KFDJSelectedCarsListener
import com.lorretro.djcar.common.travel.DJRefreshReason
import com.lorretro.djcar.common.travel.model.KFDJMatchInfoModel
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.orderstatus.KFDJBaseOrderInteractor
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig
import com.lorretro.pubmodule.panel.PanelItemModel

class KFDJWaitServiceInteractor(
    listener: KFDJWaitServiceListener? = null,
    presenter: KFDJWaitServicePresentable? = null,
    dependency: KFDJWaitServiceDependency? = null)
    :
    KFDJBaseOrderInteractor<KFDJWaitServicePresentable, KFDJWaitServiceRoutable, KFDJWaitServiceListener, KFDJWaitServiceDependency>(listener, presenter, dependency),
    KFDJWaitServiceInteractable,
    QUListener,
    KFDJSelectedCarsListener,
    KFDJWaitServicePresentableListener,
    KFPubSafetyShieldListener {

    // 师傅匹配服务
    private var orderMatchService: IOrderMatchService? = null
    /**
     * Holds the last padding from the panel, so the reset button can re-center the map with the
     * same value.
     */
    private var mapBottomPadding: Int = 0

    /**
     * Stores the padding and re-centers the map at once if a helper exists.
     */
    override fun setMapBottomPadding(bottomPadding: Int) {
        mapBottomPadding = bottomPadding
        mapHelper?.resetToBestView(bottomPadding)
    }
    private var mapHelper: KFDJWaitRspMapHelper? = null
    /**
     * Guards the one-time work in dispatchOrderMatch, which shows the panels and schedules
     * polling. It is set once and never cleared in this class.
     */
    private var matchInfoDispatched = false
    override fun getPageId(): KFPubPageId? {
        return KFPubPageId.WaitRsp
    }



    override fun allItemModelArray(): kotlin.collections.ArrayList<PanelItemModel> {
        // The fragment reads these router items when it places panel views.
        return router.allItemModelArray()
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        KFDJOmegaHelper.putGlobalPage(KFDJPageOmegaName.WaitRsp.value)
    }

    override fun getSageConfig(): SafetyConfig? {
        val config = SafetyConfig()
        // Falls back to business id 430 when there is no current order info or business id.
        config.businessId = KFDJOrderHelper.getCurOrderInfo()?.businessId ?: 430
        config.trafficId= "king_flower_valet";
        config.oid = KFDJOrderService.currentPsgDetailModel()?.data?.basicData?.orderInfo?.oid;
        return config;
    }

    /**
     * Retry path: each failure shows the retry view again, and its tap calls this method, so
     * retries continue until a request succeeds.
     */
    private fun requestMatchInfoOnce() {
        orderMatchService?.firstRequest{
            if (!it) {
                presentable?.showNetRetryView{
                    requestMatchInfoOnce()
                }
            }
        }
    }

    override fun firstOrderDetailSuc() {
        super.firstOrderDetailSuc()
        // The callback flag is false when the first match request failed; retries then go through
        // requestMatchInfoOnce.
        orderMatchService?.firstRequest {
            if (!it) {
                presentable?.showNetRetryView {
                    requestMatchInfoOnce()
                }
            }
        }
        // The map scene parameters and the bubble timer start only once order detail is available.
        mapHelper?.updateSceneParam()
        mapHelper?.startBubbleTimer()
    }

    override fun handleFirstRequestFailure(scene: String?) {
        // A failed first order-detail request is retried through the retry view's tap.
        presentable?.showNetRetryView{
            firstRetryRefreshOrder(scene)
        }
    }

    override fun orderDataChanged(
        orderDetailModel: KFDJOrderDetailModel?,
        refreshReason: DJRefreshReason
    ) {
    }

    override fun isAllowFlowStatus(flowStatus: DTFlowStatus): Boolean {
        // Only the waiting-reply status is handled by this page.
        return flowStatus == DTFlowStatus.KFFlowStatus_WaitingReply
    }

    override fun statusChangedToRequestOrderDetail(): Boolean {
        return false
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        // An existing helper is reused; willResignActive nulls it, so a later load creates a new
        // one.
        if (mapHelper == null) {
            mapHelper = KFDJWaitRspMapHelper()
        }
        mapHelper?.switchWaitRspMapScene()
        // The handler reads mapBottomPadding at click time, so it uses the latest value from
        // setMapBottomPadding.
        router.setRestClickListener(View.OnClickListener {
            mapHelper?.resetToBestView(mapBottomPadding)
        })
        // The service and its delegate are obtained once and kept for this interactor's lifetime.
        if (orderMatchService == null) {
            orderMatchService = DTOrderServiceManager.getOrderMatchService("KF_WYC_MATCH")
            orderMatchService?.registerServiceDelegate(object : IOrderMatchDelegate {
                // 计算正向逻辑，然后dispatch至各子插板，各子插板进行UI相关的 赋值
                override fun dispatchOrderMatch(orderId: String, items: IOrderMatch?) {
                    if (!matchInfoDispatched) {
                        LogUtil.fi("dispatchOrderMatch and startServiceRunnable with: obj =[$this]")
                        matchInfoDispatched = true
                        presentable?.matchInfoDataSuccess()
                        // The delay is the query step in seconds times 1000, so a step of 3 gives
                        // 3000 ms; a null item or step gives 5000 ms.
                        UIHandlerUtil.postDelayed(startServiceRunnable, items?.getQueryStep()?.toLong()?.times(1000) ?: 5000)
                    }
                    // Runs on every dispatch; a null item or one that is not a KFDJMatchInfoModel
                    // sends null to the router.
                    router.dispatchMatchInfoData((items as? KFDJMatchInfoModel)?.predictManageModel)
                }
            })
        }
    }

    override fun willResignActive() {
        super.willResignActive()
        LogUtil.fi("stopService match info with: obj =[$this]")
        orderMatchService?.stopService()
        mapHelper?.onDestroy()
        mapHelper = null
        // Removing the delayed start keeps polling from beginning after the page has resigned.
        UIHandlerUtil.removeCallbacks(startServiceRunnable)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    // Starts the polling match service after the first match info arrived
    private val startServiceRunnable = Runnable {
        orderMatchService?.startService()
    }

}
