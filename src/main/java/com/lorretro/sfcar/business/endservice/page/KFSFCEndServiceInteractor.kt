/*
 * Drives the end-service page. It accepts only the flow statuses from OrderEndNeedPay to OrderEnd,
 * pushes order data to the presenter, switches the map to the end-service scene and draws the
 * order's curve route. It records the global page code, EndPay or End, while the page is active.
 * One Padding object is shared with the map: its sides and top are fixed, and its bottom follows
 * the fragment's panel. The fragment gets its item models from the router through this class.
 */
package com.lorretro.sfcar.business.endservice.page

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUListener
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.common.map.model.Padding
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldListener
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.business.const_.KFSFCPageOmegaName
import com.lorretro.sfcar.business.endservice.endcard.KFSFCEndCardsListener
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.map.KFSFCMapSceneFactory
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetListener
import com.lorretro.sfcar.common.travel.SFCRefreshReason
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderPresentableInteractor
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper
import com.lorretro.sfcar.common.util.getContext

class KFSFCEndServiceInteractor(
    listener: KFSFCEndServiceListener? = null,
    presenter: KFSFCEndServicePresentable? = null,
    dependency: KFSFCEndServiceDependency? = null
) : KFSFCOrderPresentableInteractor<KFSFCEndServicePresentable, KFSFCEndServiceRoutable, KFSFCEndServiceListener, KFSFCEndServiceDependency>(listener, presenter, dependency),
    KFSFCEndServiceInteractable,
    QUListener,
    KFSFCEndCardsListener,
    KFSFCEndServicePresentableListener,
    KFSFCSafetyShieldListener,
    KFSFCMapResetListener {

    /**
     * Null until orderDataChanged runs with a fragment attached, and fetched again on every such
     * call.
     */
    private var mapScene: KFSFCMapSceneAdapter? = null
    /**
     * The bottom starts at 0 and is the only side changed later, by setMapBottomPadding.
     */
    private val mapPadding = Padding(
        KotlinUtils.getDp(20),
        KotlinUtils.getDp(88),
        KotlinUtils.getDp(20),
        0
    )

    /**
     * The fragment calls this through its listener to get the views it places in its containers.
     */
    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return router.allItemModelArray()
    }

    override fun getPagePadding(): Padding {
        return mapPadding
    }

    companion object {
        /**
         * Kept in the companion so it can run without an instance; with no current order status it
         * does nothing.
         */
        fun updateGlobalPageByStatus() {
            val orderStatus = KFSFCOrderService.currentOrderStatus() ?: return
            if (orderStatus.isRepay()) {
                KFSFCOmegaHelper.putGlobalPage(pageCode = KFSFCPageOmegaName.EndPay.value)
            } else {
                KFSFCOmegaHelper.putGlobalPage(pageCode = KFSFCPageOmegaName.End.value)
            }
        }
    }

    /**
     * Both ends are inclusive and rely on the ordering of DTSFCFlowStatus.
     */
    override fun isAllowFlowStatus(flowStatus: DTSFCFlowStatus): Boolean {
        return flowStatus <= DTSFCFlowStatus.KFSFCFlowStatus_OrderEnd && flowStatus >= DTSFCFlowStatus.KFSFCFlowStatus_OrderEndNeedPay
    }

    override val pageId: KFSFCPageId? get() {
        return KFSFCPageId.EndService
    }

    /**
     * Updates the presenter first, then the map only while a fragment exists, then the global page
     * code, then sends the show event.
     */
    override fun orderDataChanged(orderDetailModel: KFSFCOrderDetailModel?) {
        presentable?.orderDataSuccess(orderDetailModel)

        if (getPageFragment() != null) {
            mapScene = KFSFCMapSceneFactory.getEndServiceMapScene()
            mapScene?.endServiceMapScene?.switchEndMapScene()
            // When the order has no point list, the route on the map is left as it was.
            orderDetailModel?.data?.orderInfo?.getPointList(getContext())?.let {
                mapScene?.endServiceMapScene?.updateCurveRoute(it)
            }
        }

        updateGlobalPageByStatus()
        val orderInfo =
            KFSFCOrderService.currentPsgDetailModel()?.data

        // order_type is added only when comboType is present.
        val map = HashMap<String, Any?>()
        map["order_id"] = KFSFCOrderService.curOrderId()
        orderInfo?.orderInfo?.comboType?.let {
            map["order_type"] = it.toInt()
        }
        OmegaUtils.trackEvent("kf_sfc_orderstatuscard_sw", map)
    }

    override fun refreshDataSuccess(reason: SFCRefreshReason) {

    }

    /**
     * Returns null whenever no fragment is attached, even if a scene was cached.
     */
    override fun getMapScene(): KFSFCMapSceneAdapter? {
        return if (getPageFragment() != null) mapScene else null
    }

    /**
     * Paired with willResignActive, which clears the global page code that this sets.
     */
    override fun didBecomeActive() {
        super.didBecomeActive()
        updateGlobalPageByStatus()
    }

    override fun willResignActive() {
        super.willResignActive()
        KFSFCOmegaHelper.resetGlobalPage()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover = isRecover)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()

    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()

    }

    /**
     * Only this exact URL triggers a refresh; any other URL is ignored.
     */
    override fun birdCallWithUrl(url: String, quContext: QUContext?) {
        if (url == "kfhxztravel://bird/refresh/end_service_page") {
            LogUtil.fi("end pay refresh receive monitor with: obj =[${KFSFCLogUtil}]")
            LogUtil.fi("end pay refresh order status with: obj =[${KFSFCLogUtil}]")
            refreshOrderStatus(false)
        }
    }

    /**
     * The explicit super qualifier chooses which inherited default to use, since more than one
     * supertype supplies customizedRenderItem.
     */
    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        return super<KFSFCEndServicePresentableListener>.customizedRenderItem(model)
    }

    /**
     * Negative heights are clamped, so -1 gives a bottom padding of 0; the map is then refitted
     * with the updated padding.
     */
    override fun setMapBottomPadding(paddingBottom: Int) {
        mapPadding.bottom = paddingBottom.coerceAtLeast(0)
        mapScene?.endServiceMapScene?.resetToBestView(mapPadding)
    }

    /**
     * The retry view reruns the first order request with the same scene.
     */
    override fun handleFirstRequestFailure(scene: String?) {
        presentable?.showNetRetryView {
            firstRetryRefreshOrder(scene)
        }
    }
}
