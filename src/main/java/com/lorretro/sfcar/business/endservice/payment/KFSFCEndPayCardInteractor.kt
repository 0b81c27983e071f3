/*
 * Supplies the end-of-trip payment panel and, when the current order is flagged for repayment,
 * runs a payment flow through an IUniversalPayManager. viewDidAppear captures the card's main view
 * and installs a fresh bottom view. achieveMultiItemModel wraps the card and that bottom view as
 * panel items and, for a repay order, builds a manager bound to those views and requests pay info.
 * Pages the flow opens are redirected to PassengerProxyWebActivity, activity results go back to
 * the manager, and a successful payment schedules a refresh of the end-service page. The manager
 * is released on failure, before a rebuild and in willResignActive.
 */
package com.lorretro.sfcar.business.endservice.payment

import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.UiThreadHandler
import com.didi.travel.sdk.core.DTOrderStore
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.webview.PassengerProxyWebActivity
import com.kf.universal.base.http.model.Error
import com.kf.universal.open.callback.PayCallback
import com.kf.universal.open.param.UniversalPayParams
import com.kf.universal.pay.biz.model.UniversalViewModel
import com.kf.universal.pay.biz.presenter.IUniversalPayPresenter
import com.kf.universal.pay.onecar.manager.IUniversalPayManager
import com.kf.universal.pay.onecar.manager.UniversalPayManagerFactory
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.context
import com.lorretro.sfcar.business.const_.KFSFCBirdScheme

class KFSFCEndPayCardInteractor(listener: KFSFCEndPayCardListener? = null,
                                presenter: KFSFCEndPayCardPresentable? = null,
                                dependency: KFSFCEndPayCardDependency? = null) :
    QUInteractor<KFSFCEndPayCardPresentable, KFSFCEndPayCardRoutable, KFSFCEndPayCardListener, KFSFCEndPayCardDependency>(listener, presenter, dependency),
    KFSFCEndPayCardInteractable,
    QUListener,
    KFSFCEndPayCardPresentableListener {

    /**
     * Payment session for a repay order; null until achieveMultiItemModel sees a repay status,
     * then released and replaced on each later call that sees one.
     */
    private var payManager: IUniversalPayManager? = null

    /**
     * Main pay view read from the card in viewDidAppear and handed to the pay manager.
     */
    private var mainView: IUniversalPayMainView? = null
    /**
     * Bottom view installed in viewDidAppear; it serves as both the floating button panel item and
     * the manager's bottom view, so both refer to the same instance.
     */
    private var bottomView: UniversalPayOneCarBottomView? = null

    /**
     * Returns the card and bottom-view items on every call; the payment setup below is a side
     * effect that runs only for a repay order.
     */
    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        val needPayList = ArrayList<PanelItemModel>()
        needPayList.add(PanelItemModel("KFSFCCardIdEndPayCards",
                PanelItemPositionState.Card,
                presentable
                        ?.getEndPayCardView()
                        ?.getView()).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        // Until viewDidAppear has run, bottomView is null and this item carries no view.
        needPayList.add(PanelItemModel("KFSFCCardIdEndPayCardsButton",
                PanelItemPositionState.SuspendBottom,
                bottomView).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        // With no current status, or a status that is not a repay, only the two panel items are
        // returned and no manager is created.
        KFSFCOrderService.currentOrderStatus()?.let {
            if (!it.isRepay())
                return@let

            val params = UniversalPayParams().apply {
                oid = DTOrderStore.getUniqueId()
                // Falls back to 430 when the detail model or any link down to businessId is null.
                bid = KFSFCOrderService.currentPsgDetailModel()?.data?.orderInfo?.businessId ?: 430
                // parseInt throws NumberFormatException if the constant is not a decimal integer.
                accessKeyId = Integer.parseInt(KFConst.ACCESS_KEY_ID)
                outToken = CoreLoginFacade.getToken()
                cityId = LocationController.getInstance().cityId.toString()
                isNewVersion = true
                isRoundStyleForTop = false
            }

            // Releasing the previous manager first keeps a repeated call from leaving an earlier
            // session live alongside the new one.
            payManager?.release()
            // If context is not a FragmentActivity, the factory receives null for the activity.
            payManager = UniversalPayManagerFactory.getPaymentManager(context as? FragmentActivity, params, mainView, bottomView)
            payManager?.getPresenter()?.addCallBack(object : PayCallback {
                override fun onSuccess() {
                    doPaySuccess()
                }

                override fun onFailure() {
                    // Failure ends the session by releasing the manager; the field still holds the
                    // released instance.
                    payManager?.release()
                }
            })
            payManager?.getPresenter()?.setInterceptor(object : IUniversalPayPresenter.Interceptor {
                override fun interceptPayFail(action: IUniversalPayPresenter.Action, error: Error): Boolean {
                    // Returns false for every failed action and error.
                    return false
                }

                override fun startActivity(intent: Intent?) {
                    // Retargets the intent to PassengerProxyWebActivity in this app's package and
                    // launches it from the page fragment; nothing starts if the intent or the
                    // fragment is null.
                    intent?.let {
                        it.setClass(context, PassengerProxyWebActivity::class.java)
                        it.setPackage(WsgSecInfo.packageName(context))
                        getPageFragment()?.let { fragment -> SystemUtils.startActivity(fragment, it) }
                    }
                }

                override fun startActivityForResult(intent: Intent?, requestCode: Int) {
                    // Same redirection as startActivity; the request code is kept so the result
                    // returns through onActivityResult to the manager.
                    intent?.let {
                        it.setClass(context, PassengerProxyWebActivity::class.java)
                        it.setPackage(WsgSecInfo.packageName(context))
                        getPageFragment()?.let { fragment -> SystemUtils.startActivityForResult(fragment, it, requestCode) }
                    }
                }

                override fun interceptThirdPayComplete(): Boolean {
                    return false
                }

                override fun resetPayInfoModel(universalViewModel: UniversalViewModel) {

                }
            })
            // Runs after the callback and interceptor are attached, so responses to this request
            // reach both.
            payManager?.getPresenter()?.doGetPayInfo(true)
        }

        return needPayList
    }

    /**
     * Runs the post-payment step on the UI thread after one second.
     */
    fun doPaySuccess() {
        // Each call posts its own delayed refresh, so two successes within a second trigger two
        // refreshes.
        UiThreadHandler.postDelayed({
            birdCall(KFSFCBirdScheme.SFC_BIRD_SCHEME_REFRESH_END_SERVICE_PAGE, null)
        }, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are dropped and never reach the manager.
        data ?: return
        payManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    /**
     * Each appearance installs a new UniversalPayOneCarBottomView and rereads both views, so a
     * later achieveMultiItemModel binds the latest ones.
     */
    override fun viewDidAppear() {
        super.viewDidAppear()
        val endPayCardView = presentable?.getEndPayCardView()
        mainView = endPayCardView?.getRealIView()
        endPayCardView?.setBottomContainer(UniversalPayOneCarBottomView(context))
        // Read back from the card rather than kept from the constructor call, so the field matches
        // what the card actually holds.
        bottomView = endPayCardView?.getBottomContainer()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun willResignActive() {
        super.willResignActive()
        // Releases the session when the node deactivates; the field keeps the released manager.
        payManager?.release()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }
}
