/*
 * Drives the home screen's in-progress order card: it gives the panel the card's view as an item,
 * and asks the server for an unfinished order when the interactor becomes active, when the app
 * returns to the foreground and after a successful login. Every query outcome ends in one
 * refreshView call on the presentable, with the order data only for an available response and null
 * otherwise; logout also sends null. Listeners are added in viewDidLoad and removed in destroy, so
 * the two must stay paired. A card click is passed on to the recovery helper with the order id.
 */
package com.lorretro.djcar.business.home.progressOrder

import android.app.Activity
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.common.net.repository.KFDJHomeApiRepository
import com.lorretro.djcar.common.router.recovery.KFDJOrderRecoveryHelper
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.panel.PanelItemPositionState
import com.lorretro.pubmodule.utils.launch

/**
 * 首页进行中订单卡片的交互逻辑
 */
class KFDJHomeProgressOrderInteractor(
    listener: KFDJHomeProgressOrderListener? = null,
    presenter: KFDJHomeProgressOrderPresentable? = null,
    dependency: KFDJHomeProgressOrderDependency? = null,
) : QUInteractor<KFDJHomeProgressOrderPresentable, KFDJHomeProgressOrderRoutable, KFDJHomeProgressOrderListener, KFDJHomeProgressOrderDependency>(
    listener, presenter, dependency
),
    KFDJHomeProgressOrderInteractable, QUListener, KFDJHomeProgressOrderPresentableListener {

    private val apiRepository: KFDJHomeApiRepository = KFDJHomeApiRepository()

    /**
     * The item is keyed by the Routing class's simple name and placed as a Card; its view comes
     * from the presentable, so it is null if no presentable is attached.
     */
    override fun achieveItemModel(): PanelItemModel {
        val progressOrderPanelItemModel =
            PanelItemModel(
                KFDJHomeProgressOrderRouting::class.java.simpleName,
                PanelItemPositionState.Card,
                presentable?.getProgressOrderView()
            )
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The card fills the width, takes its height from its content, and keeps 12 dp of space
        // below it.
        layoutParams.bottomMargin = 12.dp2px()
        progressOrderPanelItemModel.layoutParams = layoutParams
        return progressOrderPanelItemModel
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        // The listener fields are vals, so destroy removes the same instances that are added here.
        OneLoginFacade.getFunction().addLoginListener(mLoginListener)
        OneLoginFacade.getFunction().addLoginOutListener(loginOutListener)
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener)
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        // getOrderRecover suspends on the network call, so it must run inside a coroutine.
        launch {
            getOrderRecover()
        }

    }

    override fun destroy(isManualRemoveView: Boolean) {
        super.destroy(isManualRemoveView)
        OneLoginFacade.getFunction().removeLoginListener(mLoginListener)
        OneLoginFacade.getFunction().removeLoginOutListener(loginOutListener)
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener)
    }

    /**
     * 前后台切换时 监听
     */
    private val appStateListener = ActivityLifecycleManager.AppStateListener { state ->
        // Back in the foreground: look for an unfinished order again.
        if (state == ActivityLifecycleManager.AppStateListener.STATE_FOREGROUND) {
            // Other app states are ignored, so going to the background leaves the card as it is.
            launch { getOrderRecover() }
        }
    }

    /**
     * login out listener
     */
    private val loginOutListener = LoginListeners.LoginOutListener { presentable?.refreshView(null) }


    /**
     * A successful login queries again; a cancelled login leaves the card unchanged.
     */
    private val mLoginListener = object : LoginListeners.LoginListener {
        override fun onSuccess(activity: Activity, s: String) {
            launch {
                getOrderRecover()
            }
        }

        /**
         * 取消回调
         */
        override fun onCancel() {
        }
    }

    /**
     * 查询服务端，恢复行程单card
     */
    private suspend fun getOrderRecover() {
        // The request is sent with an empty parameter map.
        val param = HashMap<String, Any>()
        val recoverResult = apiRepository.getUnfinishedOrder(param)
        recoverResult.onSuccess {
            // A null body or one that is not available hides the card, even if it carries an order
            // id.
            if (it != null && it.isAvailable) {
                LogUtil.fi("KFDJHomeProgressOrder getOrderRecover:${it.data?.oid}")
                presentable?.refreshView(it.data)
            } else {
                LogUtil.fi("KFDJHomeProgressOrder getOrderRecover exception:${it?.data?.oid}")
                presentable?.refreshView(null)
            }
        }
        // Failure also hides the card, so an order from an earlier query does not stay on screen.
        recoverResult.onFailure {
            //错误
            LogUtil.fi("KFDJHomeProgressOrder getOrderRecover onFailure")
            presentable?.refreshView(null)
        }
    }

    /**
     * The id may be null and is passed on unchanged.
     */
    override fun onClickToRecoverOrder(oid: String?) {
        KFDJOrderRecoveryHelper.recoveryOrder(oid)
    }

}
