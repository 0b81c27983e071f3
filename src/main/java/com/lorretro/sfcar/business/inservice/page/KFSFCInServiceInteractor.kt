/*
 * Drives the in-service page for an order whose flow status is from waiting for the driver to
 * start through trip begun. Each order-data update sends the order to the presentable and router,
 * then lazily builds and refreshes a service map scene framed by a shared page padding whose
 * bottom value is saved by setMapBottomPadding. The first successful refresh, while the driver has
 * not yet arrived, may fetch dialogue info in a coroutine and render it as a Casper card inside a
 * full-screen dialog. Activation subscribes to driver-reassign pushes, and resigning releases that
 * handler and dismisses the dialog.
 */
package com.lorretro.sfcar.business.inservice.page

import com.didi.bird.base.QUContext
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUListener
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.common.map.model.Padding
import com.didi.sdk.messagecenter.MessageCenter
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.sdk.messagecenter.interfaces.IHandler
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.getDp
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.libdynamic.view.KfDynamicFullScreenDialog
import com.lorretro.sfcar.business.common.drivercard.drivercards.KFSFCDriverCardsListener
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldListener
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.business.const_.KFSFCPageOmegaName
import com.lorretro.sfcar.business.inservice.carpoolcard.KFSFCInCarpoolCardListener
import com.lorretro.sfcar.business.position.KFSFCUploadParams
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.map.KFSFCMapSceneFactory
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance
import com.lorretro.sfcar.common.mapbubble.KFSFCMapBubbleListener
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.push.PushUnify
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetListener
import com.lorretro.sfcar.common.travel.SFCRefreshReason
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderPresentableInteractor
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.tripfloat.KFSFCTripFloatDropAnchorProvider
import com.lorretro.sfcar.common.util.KFGsonUtil
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper
import com.lorretro.sfcar.common.util.sp.KFSFCSpUtil
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.launch

class KFSFCInServiceInteractor(
    listener: KFSFCInServiceListener? = null,
    presenter: KFSFCInServicePresentable? = null,
    dependency: KFSFCInServiceDependency? = null
) : KFSFCOrderPresentableInteractor<KFSFCInServicePresentable, KFSFCInServiceRoutable, KFSFCInServiceListener, KFSFCInServiceDependency>(
    listener, presenter, dependency
), KFSFCInServiceInteractable, QUListener, KFSFCDriverCardsListener, KFSFCSafetyShieldListener,
    KFSFCInServicePresentableListener, KFSFCMapBubbleListener, KFSFCMapResetListener,
    KFSFCInCarpoolCardListener, KFSFCTripFloatDropAnchorProvider {
    /**
     * The qualified super call runs the base order interactor's implementation and adds nothing to
     * it.
     */
    override fun injectParams(quContext: QUContext?) {
        super<KFSFCOrderPresentableInteractor>.injectParams(quContext)
    }


    /**
     * Stays null until orderDataChanged runs while a page fragment exists, so any map call before
     * then does nothing.
     */
    private var mapSceneAdapter: KFSFCMapSceneAdapter? = null

    /**
     * Kept so that willResignActive releases the same handler instance that didBecomeActive
     * subscribed.
     */
    private var driverReassignHandler: IHandler<PushUnify.DriverReassignMsg>? = null

    /**
     * Set only when a Casper card renders; the closePopup bridge and willResignActive both dismiss
     * it.
     */
    private var fullScreenDialog: KfDynamicFullScreenDialog? = null

    /**
     * Both ends are inclusive, by the ordering of DTSFCFlowStatus, so DriverArrived, which lies
     * between them, is also accepted.
     */
    override fun isAllowFlowStatus(flowStatus: DTSFCFlowStatus): Boolean {
        return flowStatus <= DTSFCFlowStatus.KFSFCFlowStatus_TripBegun
                && flowStatus >= DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveStart
    }

    override val pageId: KFSFCPageId get() {
        return KFSFCPageId.InService
    }

    /**
     * Tracking, the presentable and the router's bubble data are updated on every call; only the
     * map work below needs the page fragment.
     */
    override fun orderDataChanged(orderDetailModel: KFSFCOrderDetailModel?) {
        //1.更新全局页面埋点
        updateGlobalPage()
        //2.大卡埋点
        KFSFCOmegaHelper.trackEventWithOrder("kf_sfc_orderstatuscard_sw")
        //3.更新PresentableUI
        presentable?.orderDataSuccess(orderDetailModel)
        // 数据回传给客棺地图
        val mapBubbleDetailInfo = orderDetailModel?.data?.mapDetailInfo
        router.updateMapBubbleDetailInfo(mapBubbleDetailInfo)
        // Without a fragment the map scene is neither created nor refreshed, and the saved padding
        // is not applied.
        if (getPageFragment() == null) {
            return
        }
        // 更新地图
        if (mapSceneAdapter == null) {
            // Created once, so the scene is switched on and the ETA callback is registered only on
            // the first call; later ETA updates go straight to the router's map bubble.
            mapSceneAdapter = KFSFCMapSceneFactory.getServiceMapScene(this)
            mapSceneAdapter?.serviceMapScene?.switchOnMapScene()
            mapSceneAdapter?.serviceMapScene?.setSyncEtaCallback { etaDistance: KFSFCEtaDistance ->
                    router.updateMapBubble(etaDistance)
                }
        }
        mapSceneAdapter?.serviceMapScene?.refresh()
        // 地图更新之后padding设置
        setMapBottomPadding(pagePadding.bottom)
    }

    override fun refreshDataSuccess(reason: SFCRefreshReason) {
        val status = KFSFCOrderService.curOrderStatusFlow()
        LogUtil.d("KFSFCInServiceInteractor refreshDataSuc statusFlow = $status reason = $reason")
        // For example, a first-time refresh at DriverArrived skips the dialog, but the upload
        // parameter below is still updated.
        if (status <= DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveComing && reason == SFCRefreshReason.SFCRefreshReasonFirstTime) {
            launch {
                val params = hashMapOf(
                    "oid" to DTOrderStore.getUniqueId(),
                    "dialogue_id" to 1033,
                    "city_id" to LocationController.getCurrentCityId(getContext())
                )
                val model = KFSFCOrderApiRepository.pGetDialogueInfo(params)
                if (model == null) return@launch
                if (!model.isAvailable()) return@launch

                val title = model.data?.title
                // A title that is empty, null or the literal text "null" is treated as missing,
                // and no dialog is built.
                if (title.isNullOrEmpty() || title == "null") return@launch

                // Round-trips the data through JSON to get a plain Map for the Casper renderer; a
                // null result skips rendering.
                val modelMap = KFGsonUtil.fromJson(KFGsonUtil.toJson(model.data), Map::class.java)
                if (modelMap != null) {
                    createDialogInfoCasper(modelMap)
                }
            }
        }
        KFSFCUploadParams.updateUploadPositionParam(status)
    }

    override fun refreshOrderStatus() {
        // Passes false, while the driver-reassign push handler passes true.
        refreshOrderStatus(false)
    }

    override fun updateMapScene() {
        // The map scene is set up and refreshed in orderDataChanged
    }

    override fun handleFirstRequestFailure(scene: String?) {
        // The retry view reruns the first order request with the same scene value.
        presentable?.showNetRetryView {
            firstRetryRefreshOrder(scene)
        }
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        updateGlobalPage()

        // A new handler is made on each activation and released in willResignActive, so pushes are
        // not handled twice.
        // A new driver: refresh the status and the order detail.
        driverReassignHandler = IHandler { refreshOrderStatus(true) }
        // Subscribes the handler just made; willResignActive releases it by reference.
        MessageCenter.create(this)
            .subscribe(PushUnify.DriverReassignMsg::class.java)
            .handler(driverReassignHandler)

        // Clears this stored key on every activation.
        KFSFCSpUtil.clearData("wait_sp_guide_dialog")
    }

    override fun willResignActive() {
        super.willResignActive()
        KFSFCOmegaHelper.resetGlobalPage()
        MessageCenter.release(driverReassignHandler)
        // Dismissing with state loss allowed avoids the fragment manager's exception if the
        // activity has already saved its state.
        fullScreenDialog?.dismissAllowingStateLoss()
    }

    /**
     * WaitingDriveStart through WaitingDriveComing map to Pickup, DriverArrived to Arrived,
     * TripBegun to Trip; any other status leaves the global page unchanged.
     */
    private fun updateGlobalPage() {
        val currentStatus = KFSFCOrderService.curOrderStatusFlow()
        if (currentStatus >= DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveStart && currentStatus <= DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveComing) {
            KFSFCOmegaHelper.putGlobalPage(KFSFCPageOmegaName.Pickup.value)
        } else if (currentStatus == DTSFCFlowStatus.KFSFCFlowStatus_DriverArrived) {
            KFSFCOmegaHelper.putGlobalPage(KFSFCPageOmegaName.Arrived.value)
        } else if (currentStatus == DTSFCFlowStatus.KFSFCFlowStatus_TripBegun) {
            KFSFCOmegaHelper.putGlobalPage(KFSFCPageOmegaName.Trip.value)
        }
    }

    override fun getTopEtaCardView(bgUrl: String?, mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?): View? {
        return router.getTopEtaCardView(bgUrl, mapDetailInfo)
    }

    override val dropEndAnchorView: View?
        get() = router.getSafetyView()

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return router.allItemModelArray()
    }

    /**
     * One shared instance: only bottom changes later, starting at 0, and getPagePadding returns
     * this same object.
     */
    private val pagePadding: Padding = Padding(20.getDp(), 88.getDp(), 20.getDp(), 0)

    override fun getPagePadding(): Padding = pagePadding

    /**
     * The bottom value is saved even while the map scene is null, so orderDataChanged can apply it
     * once the scene exists.
     */
    override fun setMapBottomPadding(paddingBottom: Int) {
        // 全局保存padding
        pagePadding.bottom = paddingBottom
        mapSceneAdapter?.serviceMapScene?.resetToBestView(pagePadding)
    }

    override fun getMapScene(): KFSFCMapSceneAdapter? {
        return mapSceneAdapter
    }

    /**
     * Any exception raised while building the manager, reading the URL or starting the render is
     * caught and only logged.
     */
    private suspend fun createDialogInfoCasper(map: Map<*, *>) {
        try {
            val manager = CasperRenderHelper.createCasperManager(getContext())
            // Falls back to an empty URL when the experiment gives no value.
            val url = ApolloUtil.getApolloExperimentStringValue(
                "kf_sfc_inservice_dialog",
                "url",
                ""
            )
            // Lets the rendered card close the dialog; the bridge params and callback are ignored.
            manager.registerBridge("closePopup") { params, callback ->
                fullScreenDialog?.dismiss()
            }
            val callback = object : CasperRenderCallback {
                override fun onFail() {
                    LogUtil.d("RenderCasper fail")
                }

                override fun onSucceed(view: View) {
                    LogUtil.d("RenderCasper success")
                    // Each successful render makes a new dialog and replaces the stored reference.
                    fullScreenDialog = KfDynamicFullScreenDialog(
                        view
                    )
                    // If the context is not a FragmentActivity, the dialog is created but never
                    // shown.
                    val activity = getContext() as? FragmentActivity
                    if (activity != null) {
                        fullScreenDialog?.show(activity.supportFragmentManager, "kf_sfc_inservice_dialog")
                    }
                }

            }
            CasperRenderHelper.createCasperCard("kf_sfc_inservice_dialog", manager, url, map, callback)
        } catch (e: Exception) {
            LogUtil.d("RenderCasper Catch:", e.message)
        }
    }

    companion object {
        const val zeroValue = 0
    }
}
