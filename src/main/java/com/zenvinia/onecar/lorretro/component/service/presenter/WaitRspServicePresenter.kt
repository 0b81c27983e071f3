/*
 * Presenter for the wait-response screen that routes the page by order status, resumes pending
 * pre-dispatch work for the current order and measures how long the user stays away. onInit
 * subscribes the upgrade and pre-dispatch-accept listeners, replays any stored push or overtime
 * dispatch for the order id, and registers an activity lifecycle callback. onStart subscribes the
 * same listeners on the global publisher, dismisses both dispatch dialogs and unregisters that
 * callback. onPause stamps startTime, and reportDuration sends it once, from the resume callback
 * (type 1) or from onStart (type 2). onResume schedules a delayed match-info query.
 */
package com.zenvinia.onecar.lorretro.component.service.presenter

import android.os.Bundle
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.gonow.model.OrderUpgradedEventInfo
import com.zenvinia.onecar.lorretro.template.waitrsp.WaitRspFragment
import com.zenvinia.onecar.lorretro.template.waitrsp.predispatch.PreDispatchManager
import com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch.PreOvertimeDispatchManager
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.navigation.KFDCNavigationWrapper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.store.DDTravelOrderStore
import com.kf.universal.open.UniversalPayAPI

class WaitRspServicePresenter(private val params: ComponentParams, val mSid: String) :
    BaseWaitRspServicePresenter(params) {

    /**
     * Pause timestamp in milliseconds; DEFAULT_VALUE (0) means no pause is waiting to be reported.
     */
    private var startTime = DEFAULT_VALUE.toLong()

    private val lifecycleCallback = object : ActivityLifecycleManager.AbsActivityLifecycleCallbacks() {
        // Coming back to an activity reports the time spent away since the last pause.
        override fun onActivityResumed(activity: android.app.Activity) {
            reportDuration(1)
        }
    }

    /**
     * Unlike the reserve presenter, the arguments here carry only mSid as the current sid.
     */
    private val mOrderUpgradedEventListener = object : BaseEventPublisher.OnEventListener<OrderUpgradedEventInfo> {
        override fun onEvent(eventId: String?, event: OrderUpgradedEventInfo?) {
            BaseWaitRspServicePresenter.prepareOrderUpgrade()
            val currentOrder = CarOrder()
            currentOrder.oid = null
            CarOrderHelper.fillOrderFromStore(currentOrder)
            val args = Bundle().apply {
                putBoolean("BUNDLE_KEY_MAP_NEED", true)
                putBoolean("param_show_sending_anim", true)
                putString("extra_base_current_sid", mSid)
            }
            pageSwitcher?.let {
                it.switchTo(WaitRspFragment::class.java, args)
            }
        }
    }

    /**
     * Accepting a pre-dispatch goes straight to the on-service page using the order held in the
     * store; nothing happens when the store has no current order.
     */
    private val mOnAcceptPreDispatchListener =
        object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
            override fun onEvent(eventId: String?, event: BaseEventPublisher.NullEvent?) {
                val order = DDTravelOrderStore.currentOrder as CarOrder?
                if (order != null) {
                    navigateToOnService(order)
                }
            }
        }

    override fun onOrderDetailLoaded(currentOrder: CarOrder) {
        val orderState = currentOrder.orderState
        LogUtil.log(
            "WaitRspServicePresenter onOrderStatusChanged "
                    + "oid=" + currentOrder.oid + " status=" + orderState.status() + " newOid=" + orderState.newOrderId()
        )

        // Any status other than 7 closes the prepay activity before the status is routed below.
        if (orderState.status != 7) {
            UniversalPayAPI.closePrepayActivity()
        }

        // Statuses 1 and 4 open the on-service page, 2 is handled by the base class, 5 forwards
        // its sub-status to the cancel navigation and 6 pops back; other values change nothing.
        when (orderState.status()) {
            2 -> {
                handleOrderStatusChange(currentOrder, orderState)
            }
            1 -> {
                navigateToOnService(currentOrder)
            }
            5 -> {
                navigateOnCancelResult(currentOrder, orderState.subStatus())
            }
            6 -> {
                val pageSwitcher = pageSwitcher ?: return
                pageSwitcher.popBack(null)
            }
            4 -> {
                navigateToOnService(currentOrder)
            }
        }
    }

    override fun onInit(args: Bundle?) {
        super.onInit(args)
        subscribeEvent("event_order_upgraded", mOrderUpgradedEventListener)
        subscribeEvent("event_accept_pre_dispatch", mOnAcceptPreDispatchListener)

        // Pending pre-dispatch work is replayed only when an order id is known.
        val oid = CarOrderHelper.getOrderId()
        if (oid != null) {
            val scope = params.businessContext
            PreDispatchManager.resumePendingPush(scope, oid)

            val dispatchMap = PreOvertimeDispatchManager.pendingMessages
            if (dispatchMap.containsKey(oid)) {
                val overTime = dispatchMap[oid]
                if (overTime != null) {
                    PreOvertimeDispatchManager.handleDispatchRequest(
                        scope,
                        oid,
                        overTime
                    )
                }
                // The entry is removed even when its value is null, so each stored overtime
                // dispatch is handled at most once for an order.
                dispatchMap.remove(oid)
            }
        }

        // Registered last, so resuming any activity from now on can report the time away via
        // reportDuration(1).
        ActivityLifecycleManager.getInstance().registerCallback(lifecycleCallback)
    }

    override fun onStart() {
        super.onStart()
        BaseEventPublisher.getInstance().subscribe("event_order_upgraded", mOrderUpgradedEventListener)
        BaseEventPublisher.getInstance().subscribe("event_accept_pre_dispatch", mOnAcceptPreDispatchListener)

        val scope = params.businessContext
        PreDispatchManager.dismissPreDispatchDialog(scope)

        PreOvertimeDispatchManager.clearDialog(scope)
        // Once the callback is unregistered, resuming an activity no longer reports; any pending
        // duration is sent just below with type 2 instead.
        ActivityLifecycleManager.getInstance().unregisterCallback(lifecycleCallback)

        reportDuration(2)
    }

    override fun onResume() {
        super.onResume()
        // The 200 ms delay runs queryMatchInfo(false) on the UI thread shortly after the page
        // resumes.
        UiThreadHandler.postDelayed(
            Runnable { queryMatchInfo(false) }, 200L
        )
    }

    override fun onPause() {
        super.onPause()
        this.startTime = System.currentTimeMillis()
    }

    /**
     * Example: a pause at 10000 ms and a report at 13500 ms send start_time 10000, end_time 13500
     * and the given out_type; resetting startTime makes a second call without another pause return
     * early.
     */
    fun reportDuration(resultType: Int) {
        if (this.startTime <= DEFAULT_VALUE) {
            return
        }
        LorreTroOmegaHelper.trackEvent("kf_call_ex", mapOf(
            "start_time" to this.startTime,
            "end_time" to System.currentTimeMillis(),
            "out_type" to resultType
        ))
        this.startTime = DEFAULT_VALUE.toLong()
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}
