/*
 * Presenter for the reserve wait-response screen that routes the page by the loaded order's status
 * and reopens WaitRspFragment when an order-upgraded event arrives. The upgrade listener is
 * registered through subscribeEvent in onInit and again on the global BaseEventPublisher in
 * onStart. When the event fires, it first runs the base class's upgrade preparation, then switches
 * the page with arguments that carry mSid. Status handling relies on navigation helpers inherited
 * from BaseWaitRspServicePresenter.
 */
package com.zenvinia.onecar.lorretro.component.service.presenter

import android.os.Bundle
import android.text.TextUtils
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.gonow.model.OrderUpgradedEventInfo
import com.zenvinia.onecar.lorretro.template.waitrsp.WaitRspFragment
import com.zenvinia.travel.psnger.model.response.CarOrder

class ReserveWaitServicePresenter(params: ComponentParams, val mSid: String) :
    BaseWaitRspServicePresenter(params) {

    /**
     * Listener for event_order_upgraded that rebuilds the wait page with the map shown and the
     * sending animation on, keyed to this presenter's mSid.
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
                if (!TextUtils.isEmpty(currentSid) && !containsKey("extra_base_current_sid")) {
                    putString("extra_base_current_sid", currentSid)
                }
            }
            // With no page switcher attached, the event ends here, after the upgrade preparation
            // has already run.
            pageSwitcher?.switchTo(WaitRspFragment::class.java, args)
        }
    }

    override fun onOrderDetailLoaded(currentOrder: CarOrder) {
        val orderState = currentOrder.orderState
        // Statuses 1 and 4 both open the on-service page, 2 goes to the shared status-change
        // handler, 5 passes its sub-status to the cancel navigation and 6 pops the page; any other
        // status leaves the page as it is.
        when (orderState.status()) {
            1 -> {
                navigateToOnService(currentOrder)
            }
            2 -> {
                handleOrderStatusChange(currentOrder, orderState)
            }
            5 -> {
                navigateOnCancelResult(currentOrder, orderState.subStatus())
            }
            6 -> {
                // Without a page switcher there is nothing to pop, so the method returns quietly.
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
    }

    override fun onStart() {
        super.onStart()
        BaseEventPublisher.getInstance().subscribe("event_order_upgraded", mOrderUpgradedEventListener)
    }
}
