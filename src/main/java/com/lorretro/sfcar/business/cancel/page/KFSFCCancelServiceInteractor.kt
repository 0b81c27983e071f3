/*
 * Runs the cancel-service page. When the page becomes active, it sets the analytics global page,
 * gets the cancel-service map scene and switches to it, and clears a stored flag; when it resigns,
 * it resets the global page. Each order update goes to the presenter, and the points of the order
 * redraw the curve route on that map scene. Panel items come from the router, and the map padding
 * is one shared Padding object whose bottom edge the view's callback overwrites.
 */
package com.lorretro.sfcar.business.cancel.page

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUListener
import com.didi.common.map.model.Padding
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.zenvinia.sdk.util.dp
import com.lorretro.sfcar.business.cancel.drivercard.KFSFCCancelDriverCardsListener
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldListener
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.business.const_.KFSFCPageOmegaName
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.map.KFSFCMapSceneFactory
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetListener
import com.lorretro.sfcar.common.travel.SFCRefreshReason
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderPresentableInteractor
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper
import com.lorretro.sfcar.common.util.context
import com.lorretro.sfcar.common.util.sp.KFSFCSpUtil

class KFSFCCancelServiceInteractor(
    listener: KFSFCCancelServiceListener? = null,
    presenter: KFSFCCancelServicePresentable? = null,
    dependency: KFSFCCancelServiceDependency? = null
) :
    KFSFCOrderPresentableInteractor<KFSFCCancelServicePresentable, KFSFCCancelServiceRoutable,
            KFSFCCancelServiceListener, KFSFCCancelServiceDependency>(listener, presenter, dependency),
    KFSFCCancelServiceInteractable,
    QUListener,
    KFSFCCancelDriverCardsListener,
    KFSFCCancelServicePresentableListener,
    KFSFCMapResetListener,
    KFSFCSafetyShieldListener {
    override fun injectParams(quContext: QUContext?) {
        super<KFSFCOrderPresentableInteractor>.injectParams(quContext)
    }

    /**
     * Stays null until didBecomeActive, so order updates or padding calls before that reach the
     * presenter but leave the map alone.
     */
    private var mapSceneAdapter: KFSFCMapSceneAdapter? = null

    override fun getMapScene(): KFSFCMapSceneAdapter? {
        return mapSceneAdapter
    }
    override val pageId: KFSFCPageId? get() {
        return KFSFCPageId.CancelService
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return router.allItemModelArray()
    }

    /**
     * This is one mutable object, not a fresh value per call, so getPagePadding returns whatever
     * bottom edge was set last; after setMapBottomPadding(300) its bottom is 300, not 0.
     */
    private val pagePadding: Padding = Padding(20.dp, 88.dp, 20.dp, 0)

    override fun getPagePadding(): Padding = pagePadding

    override fun refreshDataSuccess(reason: SFCRefreshReason) {
    }

    /**
     * Accepts every flow status.
     */
    override fun isAllowFlowStatus(flowStatus: DTSFCFlowStatus): Boolean {
        return true
    }

    override fun isHandleNewOrder(): Boolean {
        return false
    }

    override fun orderDataChanged(orderDetailModel: KFSFCOrderDetailModel?) {
        presentable?.orderDataSuccess(orderDetailModel)
        // Any null along this chain (model, data, orderInfo or point list) skips the route update,
        // but the presenter above still gets the model, even a null one.
        orderDetailModel?.data?.orderInfo?.getPointList(context)?.let { pointList ->
            mapSceneAdapter?.cancelServiceMapScene?.updateCurveRoute(pointList)
        }
    }

    override fun setMapBottomPadding(paddingBottom: Int) {
        // This takes a reference, not a copy, so the bottom assignment below also changes
        // pagePadding itself.
        val padding = pagePadding
        padding.bottom = paddingBottom
        mapSceneAdapter?.cancelServiceMapScene?.resetToBestView(padding)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        KFSFCOmegaHelper.putGlobalPage(KFSFCPageOmegaName.Cancel.value)
        // The adapter is fetched again on each activation, so it replaces any adapter from an
        // earlier activation.
        mapSceneAdapter = KFSFCMapSceneFactory.getCancelServiceMapScene()
        mapSceneAdapter?.cancelServiceMapScene?.switchMapScene()

        // 清除等待页 guide 弹窗标记
        KFSFCSpUtil.clearData("wait_sp_guide_dialog")
    }

    /**
     * The retry block runs the first refresh again with the same scene string, so each failure can
     * bring the retry view back.
     */
    override fun handleFirstRequestFailure(scene: String?) {
        presentable?.showNetRetryView {
            firstRetryRefreshOrder(scene)
        }
    }

    override fun willResignActive() {
        // Undoes the putGlobalPage call from didBecomeActive, so the cancel page name does not
        // stay set after the page leaves.
        super.willResignActive()
        KFSFCOmegaHelper.resetGlobalPage()
    }
}
