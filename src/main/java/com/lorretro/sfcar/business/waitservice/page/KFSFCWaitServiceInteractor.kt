/*
 * Runs the waiting-for-reply page: it shows loading, listens for push messages and pulls match
 * information from an order-match service, passing the results to the presenter and router. When
 * the page becomes active it subscribes handlers for driver-invite and match-trigger pushes. On
 * the first activation it also gets the match service and attaches a delegate. Each dispatched
 * match hides loading, updates the background and goes to the router, and the first dispatch
 * schedules startService. Driver-invite pushes render a dynamic card in a full-screen dialog from
 * a main-thread coroutine. Resigning releases the handlers, and destroy stops the pending start,
 * the service and the coroutine scope.
 */
package com.lorretro.sfcar.business.waitservice.page

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUListener
import com.didi.casper.core.CACasperManager
import com.didi.sdk.messagecenter.MessageCenter
import com.didi.sdk.messagecenter.interfaces.IHandler
import com.didi.travel.sdk.DTOrderServiceManager
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didi.travel.sdk.service.ordermatch.IOrderMatch
import com.didi.travel.sdk.service.ordermatch.IOrderMatchDelegate
import com.didi.travel.sdk.service.ordermatch.IOrderMatchService
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didichuxing.unifybridge.core.utils.UIHandlerUtil
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.libdynamic.view.KfDynamicFullScreenDialog
import com.lorretro.sfcar.business.const_.KFSFCPageOmegaName
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.waitmenu.KFSFCWaitMenuListener
import com.lorretro.sfcar.business.waitservice.waittravelinfo.KFSFCWaitTravelInfoListener
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.push.PushUnify
import com.lorretro.sfcar.common.travel.SFCRefreshReason
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderPresentableInteractor
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper
import com.lorretro.sfcar.common.util.context
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext

@SuppressLint("LongLogTag", "CheckResult")
class KFSFCWaitServiceInteractor(
    listener: KFSFCWaitServiceListener? = null,
    presenter: KFSFCWaitServicePresentable? = null,
    dependency: KFSFCWaitServiceDependency? = null
) : KFSFCOrderPresentableInteractor<
        KFSFCWaitServicePresentable,
        KFSFCWaitServiceRoutable,
        KFSFCWaitServiceListener,
        KFSFCWaitServiceDependency>(listener, presenter, dependency), KFSFCWaitServiceInteractable,
    QUListener, KFSFCWaitMenuListener, KFSFCWaitTravelInfoListener, KFSFCWaitServicePresentableListener {


    /**
     * Null until the first didBecomeActive, so every use is null-safe; stopped in destroy.
     */
    private var orderMatchService: IOrderMatchService? = null

    /**
     * Rebuilt on each didBecomeActive and released in willResignActive.
     */
    private var driverInviteHandler: IHandler<PushUnify.DriverInviteOrderMsg>? = null

    /**
     * Holds only the latest card job; launching a new one overwrites the reference without
     * cancelling the earlier job.
     */
    private var serviceJob: Job? = null

    /**
     * Being lazy, the same handler instance is both subscribed and later released; each
     * match-trigger push asks the service for one extra request with an empty callback.
     */
    private val matchInfoHandler by lazy {
        IHandler<PushUnify.KFSFCMatchInfoTriggerMsg> {
            orderMatchService?.insertRequest { }
        }
    }

    /**
     * Ensures startServiceRunnable is posted at most once per instance, even though
     * dispatchOrderMatch runs for every match result.
     */
    private val startServiceScheduled = AtomicBoolean(false)

    // Starts the match info service once the first match data has been dispatched
    private val startServiceRunnable = Runnable {
        orderMatchService?.startService()
    }

    /**
     * Parent of every coroutine launched in scope, so scope.cancel in destroy also cancels a card
     * that is still rendering.
     */
    private val scopeJob: CompletableJob = Job()
    private val scope = CoroutineScope(Dispatchers.Main + scopeJob)

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun orderDataChanged(orderDetailModel: KFSFCOrderDetailModel?) {
    }

    override fun refreshDataSuccess(reason: SFCRefreshReason) {

    }

    override fun isNeedRequestOrderDetail(): Boolean {
        return false
    }

    override fun getMenuView(): View? = router.getMenuView()

    override fun getTravelInfoView(): View? = router.getTravelInfoView()

    override fun getWaitGuideOperationAreaView(): View? = router.getWaitGuideOperationAreaView()

    override fun getWaitSelectableCpView(): View? = router.getWaitSelectableCpView()

    /**
     * Issues the same one-off request that a match-trigger push does.
     */
    override fun callMathInfoOnce() {
        orderMatchService?.insertRequest { }
    }

    /**
     * Tapping retry shows loading again and reruns the first refresh with the scene it was given.
     */
    override fun handleFirstRequestFailure(scene: String?) {
        presentable?.showNetRetryView {
            presentable!!.showLoading()
            firstRetryRefreshOrder(scene = scene)
        }
    }

    /**
     * Only statuses at or before WaitingReply in the enum's declared order are allowed;
     * WaitingReply itself passes, any status declared after it fails.
     */
    override fun isAllowFlowStatus(flowStatus: DTSFCFlowStatus): Boolean {
        return flowStatus <= (DTSFCFlowStatus.KFSFCFlowStatus_WaitingReply)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        // Loading stays on screen until the first dispatchOrderMatch hides it.
        presentable?.showLoading()
    }

    override fun didBecomeActive() {
        super.didBecomeActive()

        KFSFCOmegaHelper.putGlobalPage(KFSFCPageOmegaName.WaitRsp.value)

        // A push with a null message or null data is ignored; otherwise a card job is launched on
        // the main dispatcher.
        driverInviteHandler = IHandler<PushUnify.DriverInviteOrderMsg> { msg ->
            msg?.data?.let { data ->
                serviceJob = scope.launch {
                    createCasperCard(data)
                }
            }
        }
        MessageCenter.create(this).subscribe(PushUnify.DriverInviteOrderMsg::class.java)
            .handler(driverInviteHandler)
        KFSFCLogUtil.d("PushMsg DriverInviteOrderMsg subscribe")

        MessageCenter.create(this).subscribe(PushUnify.KFSFCMatchInfoTriggerMsg::class.java)
            .handler(matchInfoHandler)

        // The null check stops the service and its delegate from being registered again when the
        // page becomes active a second time.
        if (orderMatchService == null) {
            orderMatchService =
                DTOrderServiceManager.getOrderMatchService("KF_SFC_MATCH")
            orderMatchService?.registerServiceDelegate(object : IOrderMatchDelegate {
                override fun dispatchOrderMatch(orderId: String, orderMatch: IOrderMatch?) {
                    presentable?.hideLoading()
                    if (presentable != null) {
                        // A match that is not a KFSFCMatchInfoModel yields a null background image
                        // here and null data for the router.
                        presentable?.updateBg((orderMatch as? KFSFCMatchInfoModel)?.statusImg)
                    }
                    router.dispatchMatchInfoData(orderMatch as? KFSFCMatchInfoModel)

                    // Only the first dispatch schedules the start; later dispatches just refresh
                    // the view.
                    if (!startServiceScheduled.get()) {
                        startServiceScheduled.set(true)
                        LogUtil.fi("dispatchOrderMatch && post startServiceRunnable with: obj =[$this]")
                        // The delay is the query step in seconds times 1000; a step of 3 gives
                        // 3000 ms, and a null match falls back to 5, giving 5000 ms.
                        UIHandlerUtil.postDelayed(
                            startServiceRunnable,
                            (orderMatch?.getQueryStep() ?: 5) * 1000L
                        )
                    }
                }
            })

        }
    }

    override fun willResignActive() {
        super.willResignActive()

        KFSFCOmegaHelper.resetGlobalPage()
        KFSFCLogUtil.d("KFSFCWaitServiceInteractor willResignActive")

        // Releasing both handlers stops pushes from arriving while inactive; didBecomeActive
        // subscribes them again.
        MessageCenter.release(driverInviteHandler)
        MessageCenter.release(matchInfoHandler)
    }

    override fun destroy(isManualRemoveView: Boolean) {
        LogUtil.fi("removeCallbacks startServiceRunnable with: obj =[$this]")
        // Removing the pending runnable first means startService cannot run after stopService.
        UIHandlerUtil.removeCallbacks(startServiceRunnable)
        LogUtil.fi("stopService match info with: obj =[$this]")
        orderMatchService?.stopService()
        scope.cancel()
        super.destroy(isManualRemoveView)
    }

    /**
     * Builds a Casper manager and reads the card URL from an Apollo experiment, defaulting to an
     * empty string. It registers a closePopup bridge that dismisses the dialog and cancels this
     * coroutine's job, then renders the card with the push data. A successful render is wrapped in
     * a full-screen dialog, and a failed render cancels the job.
     */
    private suspend fun createCasperCard(data: Map<Any, Any>) {
        KFSFCLogUtil.d("PushMsg DriverInviteOrderMsg createCasperCard data = $data")
        val casperManager: CACasperManager = CasperRenderHelper.createCasperManager(context)
        val casperCardUrl = ApolloUtil.getApolloExperimentStringValue(
            "kf_sfc_driver_invite_casper",
            "url", ""
        )
        var kfSfcPopupInviteWindow: KfDynamicFullScreenDialog? = null
        // Captures the calling coroutine's job so the bridge and render callbacks can end it
        // later.
        val renderJob = coroutineContext[Job]
        casperManager.registerBridge("closePopup"
        ) { _, _ ->
            kfSfcPopupInviteWindow?.dismiss()
            renderJob?.cancel()
        }
        CasperRenderHelper.createCasperCard("kf_sfc_inservice_invite_popup", casperManager, casperCardUrl!!,
        data, object: CasperRenderCallback {
            override fun onFail() {
                renderJob?.cancel()
            }

            override fun onSucceed(view: View) {
                kfSfcPopupInviteWindow = KfDynamicFullScreenDialog(view)
                // If the context is not a FragmentActivity, the dialog is created but never shown.
                val manager = (context as? FragmentActivity)?.supportFragmentManager ?: return
                kfSfcPopupInviteWindow?.show(manager, "kf_sfc_inservice_invite_popup")
            }
        })
    }

    override fun firstOrderStatusSuc(orderStatus: IOrderStatus) {
        super.firstOrderStatusSuc(orderStatus)
        // The match service's first request runs once the first order status arrives; only a
        // failure shows the retry view, which reruns the refresh with scene "1".
        orderMatchService?.firstRequest { success ->
            if (!success) {
                presentable?.showNetRetryView {
                    presentable!!.showLoading()
                    firstRetryRefreshOrder(scene = "1")
                }
            }

        }
    }

}
