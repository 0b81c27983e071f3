/*
 * Shows the realtime price of the current order in a price panel view. Requests go through a
 * callback taken from the presenter group, and the replies come back as a data flow that is parsed
 * off the main thread and passed to the view. refreshPrice always sends one request. For orders
 * with price type 2 and sub status 4006 it also posts looperRunnable, which sends a request and
 * then posts itself again after each interval until onLeave or onPreDestroy removes it. Pushed
 * price events can also update the view directly when the order uses push price.
 */
package com.zenvinia.onecar.lorretro.component.pricepanel.presenter

import android.os.Bundle
import android.util.Log
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.pricepanel.view.IPricePanelView
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.travel.psnger.event.DiDiEventManager
import com.zenvinia.travel.psnger.model.event.DiDiRealtimePriceCountEvent
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class PricePanelPresenter(
    val componentParams: ComponentParams, 
    private val presenterGroup: PresenterGroup<*>
) : IPresenter<IPricePanelView>(componentParams.activity) {

    private var priceRefreshReceiver: OnServicePriceRefreshReceiver? = null

    /**
     * Provided by the presenter group and nullable; when it is null, sendPriceRequest does
     * nothing.
     */
    private val requestBronzeDoor: ((Array<String>, MutableMap<String, Any>) -> Unit)? by presenterGroup

    // Polling interval from the Apollo experiment, 15 seconds when unset
    private val requestIntervalTime by lazy {
        val toggle = Apollo.getToggle("kf_passenger_realtime_price_config")
        val requestTime = if (toggle.allow()) {
            toggle.experiment.getIntParam("request_loop_second", 0)
        } else {
            0
        }

        // Turns seconds into milliseconds, so a value of 20 gives 20000; a toggle that is off, or
        // a value of 0 or less, gives 15000.
        if (requestTime > 0) {
            requestTime * 1000L
        } else {
            15 * 1000L
        }
    }

    private val looperRunnable: Runnable by lazy {
        Runnable {
            startLoop()
        }
    }

    private fun startLoop() {
        sendPriceRequest()
        // The request is sent before the next run is posted, so each tick asks for a price and
        // then keeps the loop going.
        UiThreadHandler.replacePostDelayed(requestIntervalTime, looperRunnable)
    }

    private fun sendPriceRequest() {
        requestBronzeDoor?.invoke(arrayOf(componentName), mutableMapOf(
            "order_id" to CarOrderHelper.getOrderId(),
        ))
    }

    private fun refreshPrice() {
        val order = CarOrderHelper.getCurrentOrder()
        // Polling starts only in this order state; in any other state, or when there is no order,
        // exactly one request is sent.
        if (order != null && order.priceType == 2 && order.getSubStatus() == 4006) {
            sendPriceRequest()
            UiThreadHandler.replacePostDelayed(requestIntervalTime, looperRunnable)
        } else {
            sendPriceRequest()
        }
    }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)

        // Parsing runs on Dispatchers.Default, and collection stays in uiScope, so setData is
        // called from that scope.
        uiScope.launch {
            (presenterGroup as? DataFlowProvider)?.getBronzeFlow(componentName)
                ?.map { componentData ->
                    GsonUtil.fromJson(componentData.data?.toString(), OrderRealtimePriceCount::class.java)
                }
                ?.flowOn(Dispatchers.Default)
                ?.collect {
                    // A null parse result is skipped, so the view keeps its last price.
                    it?.let { info ->
                        SystemUtils.log(Log.ERROR, "jdoe", "priceinfo data = $info parent = $presenterGroup", null)
                        (view as IPricePanelView).setData(info)
                    }
                }
        }

        // Each order status emission runs refreshPrice again, which may start polling or send a
        // single request.
        uiScope.launch {
            (presenterGroup as? DataFlowProvider)?.orderStatusFlow?.collect {
                refreshPrice()
            }
        }

        refreshPrice()

        // The receiver is created only once, so registering and unregistering use the same
        // instance.
        if (priceRefreshReceiver == null) {
            priceRefreshReceiver = OnServicePriceRefreshReceiver(view as IPricePanelView)
        }
        DiDiEventManager.getIntance().registerEventReceiver("event_realtime_price_refresh", priceRefreshReceiver)

        // Lets other presenters in the group trigger a single price request; it is removed on
        // leave and registered again on back.
        presenterGroup.registerMethod("doOnce", this::sendPriceRequest, "PricePanelPresenter")
    }

    override fun onBack() {
        super.onBack()
        refreshPrice()
        presenterGroup.registerMethod("doOnce", this::sendPriceRequest, "PricePanelPresenter")
    }

    override fun onLeave() {
        super.onLeave()
        UiThreadHandler.removeCallbacks(looperRunnable)
        presenterGroup.removeMethod("doOnce")
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        UiThreadHandler.removeCallbacks(looperRunnable)
        presenterGroup.removeMethod("doOnce")
        // Unregisters only if onInit created a receiver.
        priceRefreshReceiver?.let { DiDiEventManager.getIntance().unregisterEventReceiver("event_realtime_price_refresh", it) }
    }

    class OnServicePriceRefreshReceiver(val view: IPricePanelView) : DiDiEventManager.DiDiEventReceiver<DiDiRealtimePriceCountEvent> {
        override fun onReceive(eventType: String?, event: DiDiRealtimePriceCountEvent?) {
            val order = CarOrderHelper.getCurrentOrder()
            // Pushed prices are applied only for orders that use push price; a null event or a
            // null count is ignored.
            if (order?.isUsePushPrice == true && event != null) {
                event.realtimePriceCount?.let {
                    view.setData(it)
                }
            }
        }
    }
}
