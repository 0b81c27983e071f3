/*
 * Fetches the user's unfinished order and tells the presenter to show or hide the card. A fetch
 * runs on activation, after a successful login, and whenever the app returns to the foreground,
 * while a logout hides the card without fetching. The login, logout and app-state listeners are
 * added in viewDidLoad and removed in destroy, so they are live only between those two calls. Taps
 * on the card come back through onClickToRecoverOrder, which passes the order id to the recovery
 * helper.
 */
package com.lorretro.sfcar.business.home.progressorder

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.sfcar.business.recovery.KFSFCOrderRecoveryHelper
import com.lorretro.sfcar.common.net.repository.KFSFCHomeApiRepository
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.util.launch

/**
 * 待结束行程显示和判断逻辑
 * 1、接口获取数据
 * 2、未完成订单逻辑判断
 * 3、界面的显示、隐藏
 *
 */
class KFSFCHomeProgressOrderInteractor(listener: KFSFCHomeProgressOrderListener? = null,
                                       presenter: KFSFCHomeProgressOrderPresentable? = null,
                                       dependency: KFSFCHomeProgressOrderDependency? = null) :
    QUInteractor<KFSFCHomeProgressOrderPresentable, KFSFCHomeProgressOrderRoutable,
            KFSFCHomeProgressOrderListener, KFSFCHomeProgressOrderDependency>(
        listener,
        presenter,
        dependency
    ), KFSFCHomeProgressOrderInteractable, QUListener, KFSFCHomeProgressOrderPresentableListener {

    /**
     * One repository per interactor; each getOrderRecover call asks it for a new flow.
     */
    private val homeApiRepository = KFSFCHomeApiRepository()

    private val appStateListener = ActivityLifecycleManager.AppStateListener { state ->
        // Back in the foreground: look for an unfinished order again.
        if (state == ActivityLifecycleManager.AppStateListener.STATE_FOREGROUND) getOrderRecover()
    }

    /**
     * Only a successful login triggers a refetch; a cancelled login leaves the card as it is.
     */
    private val loginListener = object : LoginListeners.LoginListener {
        override fun onCancel() {
        }

        override fun onSuccess(activity: Activity, token: String?) {
            getOrderRecover()
        }
    }

    /**
     * Logout hides the card directly, with no network call.
     */
    private val loginOutListener = LoginListeners.LoginOutListener { presentable?.refreshView(null) }

    /**
     * 恢复订单
     */
    private fun getOrderRecover() {
        launch {
            // The request is sent with an empty body.
            val body = HashMap<String, Any?>()
            val flow = homeApiRepository.getUnfinishedOrder(body)
            flow.collect { result ->
                if (result.isSuccess) {
                    val unfinishedOrderInfo = result.getOrNull()
                    // A successful result shows the card only when the model reports itself
                    // available; a null model or an unavailable one hides it.
                    if (unfinishedOrderInfo?.isAvailable() == true) {
                        LogUtil.fi("KFSFCHomeProgressOrder getOrderRecover:${unfinishedOrderInfo.data?.oid}")
                        presentable?.refreshView(unfinishedOrderInfo.data)
                    } else {
                        LogUtil.fi("KFSFCHomeProgressOrder getOrderRecover exception:${unfinishedOrderInfo?.data?.oid}")
                        presentable?.refreshView(null)
                    }
                }
                // Checked apart from isSuccess: a failed result also hides the card, so an error
                // never leaves an earlier order on screen.
                if (result.exceptionOrNull() != null) {
                    LogUtil.fi("KFSFCHomeProgressOrder getOrderRecover onFailure")
                    presentable?.refreshView(null)
                }
            }
        }
    }

    /**
     * Null when no presenter is attached.
     */
    override fun getUnCompletedView(): View? {
        return presentable?.getProgressOrderView()
    }

    override fun achieveItemModel(): PanelItemModel? {
        // Wraps the card as a panel item that fills the parent's width and takes its own height.
        return PanelItemModel("KFSFCCardIdHomeProgressOrder", view = getUnCompletedView()).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Removes the listeners added in viewDidLoad, so the login facade and lifecycle manager stop
     * calling back into this interactor once it is destroyed.
     */
    override fun destroy(isManualRemoveView: Boolean) {
        super.destroy(isManualRemoveView)
        OneLoginFacade.getFunction().removeLoginListener(loginListener)
        OneLoginFacade.getFunction().removeLoginOutListener(loginOutListener)
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener)
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        // Each activation fetches anew, so coming back to this unit refreshes the card.
        getOrderRecover()
    }

    override fun onClickToRecoverOrder(oid: String?) {
        KFSFCOrderRecoveryHelper.recoveryOrder(oid)
    }

    /**
     * Listener registration here pairs with removal in destroy.
     */
    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        OneLoginFacade.getFunction().addLoginListener(loginListener)
        OneLoginFacade.getFunction().addLoginOutListener(loginOutListener)
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener)
    }
}
