/*
 * Runs the invite page's order logic on top of the shared order interactor. On activation it marks
 * the page for tracking, switches the map to the invited scene, and subscribes to driver-reassign
 * pushes, each of which calls refreshOrderStatus(true); willResignActive clears the tracking page
 * and releases that handler. Order data arriving in orderDataChanged goes to the presenter,
 * redraws the curve route and sends an exposure event. Panel items and the safety view come from
 * the router, while one mutable padding object is shared by setMapBottomPadding, map resets and
 * getPagePadding.
 */
package com.lorretro.sfcar.business.invite.page

import com.didi.bird.base.QUContext
import android.view.View

import com.didi.bird.base.QUListener
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.common.map.model.Padding
import com.didi.sdk.messagecenter.MessageCenter
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didi.sdk.messagecenter.interfaces.IHandler
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.business.common.drivercard.drivercards.KFSFCDriverCardsListener
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldListener
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.business.const_.KFSFCPageOmegaName
import com.lorretro.sfcar.business.invite.inviteconfirm.KFSFCInviteConfirmListener
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.map.KFSFCMapSceneFactory
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.push.PushUnify
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetListener
import com.lorretro.sfcar.common.travel.SFCRefreshReason
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderPresentableInteractor
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper

class KFSFCInviteInteractor(
        listener: KFSFCInviteListener? = null,
        presenter: KFSFCInvitePresentable? = null,
        dependency: KFSFCInviteDependency? = null)
    : KFSFCOrderPresentableInteractor<KFSFCInvitePresentable, KFSFCInviteRoutable, KFSFCInviteListener, KFSFCInviteDependency>(listener, presenter, dependency),
        KFSFCInviteInteractable,
        QUListener,
        KFSFCDriverCardsListener,
        KFSFCInviteConfirmListener,
        KFSFCInvitePresentableListener,
        KFSFCMapResetListener,
        KFSFCSafetyShieldListener {
    override fun injectParams(quContext: QUContext?) {
        // The qualified super picks the base order interactor's implementation among the several
        // supertypes.
        super<KFSFCOrderPresentableInteractor>.injectParams(quContext)
    }


    private var driverReassignListener: IHandler<PushUnify.DriverReassignMsg>? = null

    /**
     * Null until didBecomeActive, so the map calls here use safe calls and are skipped before
     * activation.
     */
    private var invitedMapScene: KFSFCMapSceneAdapter? = null

    /**
     * Left 20dp, top 88dp, right 20dp, bottom 0; only bottom changes later, and getPagePadding
     * returns this same object, so callers see that change.
     */
    private val mapPadding = Padding(KotlinUtils.getDp(20), KotlinUtils.getDp(88), KotlinUtils.getDp(20), 0)

    /* Lifecycle */

    override fun didBecomeActive() {
        super.didBecomeActive()
        // Paired with resetGlobalPage in willResignActive.
        KFSFCOmegaHelper.putGlobalPage(KFSFCPageOmegaName.Invite.value)
        invitedMapScene = KFSFCMapSceneFactory.getInvitedMapScene()
        invitedMapScene?.invitedAndCancelMapScene?.switchMapScene()
        // The handler is kept in a field so willResignActive can release the same instance it
        // subscribed.
        // A new driver: refresh the status and the order detail.
        driverReassignListener = IHandler { refreshOrderStatus(true) }
        // Subscribed with this interactor as owner; each DriverReassignMsg push runs the stored
        // handler.
        MessageCenter.create(this)
            .subscribe(PushUnify.DriverReassignMsg::class.java)
            .handler(driverReassignListener);
    }

    override fun willResignActive() {
        super.willResignActive()
        KFSFCOmegaHelper.resetGlobalPage()
        MessageCenter.release(driverReassignListener)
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

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        // The router gathers these items from its child routers.
        return router.allItemModelArray()
    }

    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        // The qualified super selects the presentable listener's default over other inherited
        // versions.
        return super<KFSFCInvitePresentableListener>.customizedRenderItem(model)
    }

    /* KFSFCOrderPresentableInteractor */

    override fun isAllowFlowStatus(flowStatus: DTSFCFlowStatus): Boolean {
        // Lower bound exclusive, upper inclusive under the status type's ordering: WaitingReply
        // gives false, InviteNeedPay gives true.
        return flowStatus <= DTSFCFlowStatus.KFSFCFlowStatus_InviteNeedPay && flowStatus > DTSFCFlowStatus.KFSFCFlowStatus_WaitingReply
    }


    /**
     * Does nothing; page updates come through orderDataChanged.
     */
    override fun refreshDataSuccess(reason: SFCRefreshReason) {

    }

    override fun orderDataChanged(orderDetailModel: KFSFCOrderDetailModel?) {
        // A null model is passed on to the presenter as well.
        presentable?.orderDataSuccess(orderDetailModel)

        // The route is redrawn only if every link from model to point list is non-null; otherwise
        // the old route stays.
        orderDetailModel?.data?.orderInfo?.getPointList(getContext())?.let { pointList ->
            invitedMapScene?.invitedAndCancelMapScene?.updateCurveRoute(pointList)
        }
        val orderId = KFSFCOrderService.curOrderId()
        val status = KFSFCOrderService.currentOrderStatus()
        // pay_status is null when there is no current order status.
        val params = mapOf("order_id" to orderId, "pay_status" to status?.is_prepaid)
        OmegaUtils.trackEvent("kf_sfc_orderstatuscard_sw", params)

    }

    override fun handleFirstRequestFailure(scene: String?) {
        // The retry block repeats the first refresh with the same scene.
        presentable?.showNetRetryView {
            firstRetryRefreshOrder(scene)
        }
    }

    override fun setMapBottomPadding(paddingBottom: Int) {
        // The new bottom is stored even before the map scene exists; the reset only runs once it
        // does.
        mapPadding.bottom = paddingBottom
        invitedMapScene?.invitedAndCancelMapScene?.resetToBestView(mapPadding)

    }

    /* Public Methods */

    override val pageId: KFSFCPageId? get() {
        return KFSFCPageId.Invite
    }

    override fun getSafetyView(): View? {
        return router.getSafetyView()
    }

    override fun getPagePadding(): com.didi.common.map.model.Padding {
        return mapPadding
    }

    override fun getMapScene(): KFSFCMapSceneAdapter? {
        // Null while there is no page fragment, even if the scene was already built.
        return if (getPageFragment() == null) null else invitedMapScene
    }


    override fun refreshOrderStatus() {
        // Passes false, whereas the driver-reassign handler passes true.
        refreshOrderStatus(false);
    }


}
