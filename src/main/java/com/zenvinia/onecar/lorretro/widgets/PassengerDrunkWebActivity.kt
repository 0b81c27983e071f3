/*
 * Web page activity that closes itself when the current order reaches certain states. It registers
 * a receiver for order state change events in onCreate and removes it in onDestroy. Each event,
 * whatever its key or payload, triggers initViews, which reads the current order and calls finish
 * when the order's status matches.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.os.Bundle
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.kit.TextKit
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.travel.psnger.event.DiDiEventManager
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent

class PassengerDrunkWebActivity : WebActivity() {

    private lateinit var orderEventReceiver: DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderEventReceiver = object : DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent> {
            override fun onReceive(key: String, event: DiDiDefaultEvent?) {
                handleEvent(key, event)
            }

            private fun handleEvent(key: String, event: DiDiDefaultEvent?) {
                initViews()
            }
        }

        DiDiEventManager.getInstance().registerReceiver("event_order_state_change", orderEventReceiver)
    }

    private fun initViews() {
        LogUtil.logDebugRemote("OrderLifecycleWebActivity onOrderStatusChanged")
        val currentOrder = CarOrderHelper.getCurrentOrder() ?: return

        // Status and sub-status come from the order, but orderState, when present, overrides both.
        var status = currentOrder.status
        var subStatus = currentOrder.subStatus
        currentOrder.orderState?.run {
            status = this.status
            subStatus = this.subStatus
        }

        LogUtil.logDebugRemote("OrderLifecycleWebActivity $status, $subStatus")

        // Finishes on status 6, on status 2 with sub-status 2003 or 2004, or on sub-status 5003
        // with any status. The last two cases also need a non-empty newOrderId. If there is no
        // current order, nothing happens.
        if (status == 6) {
            finish()
        } else if (status == 2
                && (subStatus == 2003
                        || subStatus == 2004)
                && TextKit.isEmpty(currentOrder.orderState?.newOrderId).not()) {
            finish()
        } else if (subStatus == 5003
                && TextKit.isEmpty(currentOrder.orderState?.newOrderId).not()) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DiDiEventManager.getInstance().unregisterReceiver("event_order_state_change", orderEventReceiver)
    }
}
