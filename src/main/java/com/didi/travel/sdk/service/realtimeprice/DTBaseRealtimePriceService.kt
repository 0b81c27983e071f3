/*
 * Polls for a real-time price of the current order and passes each accepted result to the
 * registered delegates. startService reads the order id from DTOrderStore. If a poll is already
 * running, it requests once right away; otherwise it registers pollCallback and starts the poll.
 * Each poll tick calls requestRealtimePrice, which fetches through getOnServiceRealtimePrice,
 * stores matching results and may retune the poll frequency from the returned interval. The lazily
 * created poller is shared by all these methods, and a poll timeout stops the service.
 */
package com.didi.travel.sdk.service.realtimeprice

import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.core.DTOrderType
import com.didi.travel.sdk.poll.DTDefaultPoller
import com.didi.travel.sdk.poll.IPollCallbackProtocol
import com.didi.travel.sdk.poll.IPollProtocol
import com.didi.travel.sdk.service.orderstatus.IOrderServiceDelegate
import com.didi.travel.sdk.service.orderstatus.IOrderStatusService
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.imodel.IRealtimePrice
import com.didi.travel.sdk.utils.DTLogHelper.logfe
import com.didi.travel.sdk.utils.DTLogHelper.logfi
import com.didi.travel.sdk.utils.DTLogHelper.logfw

/**
 * 实时价格接口，暂时只支持实时价格轮询，不支持主动推送
 */
abstract class DTBaseRealtimePriceService : IOrderStatusService {
    /**
     * Lazy, so createStatusPoller, which a subclass may override, runs on first access instead of
     * during construction; every method then works on the same instance.
     */
    private val poller: Lazy<IPollProtocol> = lazy { createStatusPoller() }
    /**
     * Duplicates are not filtered, so a delegate registered twice is notified twice per price.
     */
    private val delegates = arrayListOf<IOrderServiceDelegate>()

    override fun createStatusPoller(): IPollProtocol {
        return DTDefaultPoller()
    }

    fun getPoller(): IPollProtocol {
        return poller.value
    }

    /**
     * Poll interval in seconds; startService multiplies it by 1000, so 10 becomes a 10000 ms
     * period.
     */
    override fun serviceIntervalTime() = 10

    override fun registerOrderServiceDelegate(delegate: IOrderServiceDelegate) {
        delegates.add(delegate)
    }

    override fun registerPush() {

    }

    override fun unRegisterPush() {

    }

    override fun setBackgroundRequest(isAllowBgRequest: Boolean) {

    }

    override fun isRefreshWhenEnterForeground(): Boolean {
        return super.isRefreshWhenEnterForeground()
    }

    /**
     * Each tick sends one price request with no extra callbacks, and a timeout ends polling
     * through stopService.
     */
    private val pollCallback = object : IPollCallbackProtocol {
        override fun onPollTimeout() {
            super.onPollTimeout()
            logfi("AbsRealtimePriceService onPollTimeout")
            stopService()
        }

        override fun onPollStop() {
            super.onPollStop()
        }

        override fun onSendRequest() {
            logfi("AbsRealtimePriceService pollCallback onSendRequest")
            requestRealtimePrice("pollCallback")
        }
    }

    /**
     * success and error are optional per-call hooks that run after the shared handling below.
     */
    fun requestRealtimePrice(source: String,
                                    success: ((IRealtimePrice) -> Unit)? = null,
                                    error: ((code: Int, msg: String) -> Unit)? = null) {
        logfi("AbsRealtimePriceService requestRealtimePrice source $source")
        val orderId = DTOrderStore.getUniqueId("KF_WYC")
        // With no current order nothing is requested, and neither success nor error is invoked.
        if (orderId.isEmpty()) {
            logfw("AbsRealtimePriceService requestRealtimePrice orderId null")
            return
        }

        getOnServiceRealtimePrice(linkedMapOf(), { realtimePrice ->
            logfi("AbsRealtimePriceService requestRealtimePrice success")
            val returnOrderId = realtimePrice.dtOrderId()
            // A response for a different order, such as one arriving after the order changed, is
            // dropped before it is stored or dispatched.
            if (orderId != returnOrderId) {
                logfe("AbsRealtimePriceService requestRealtimePrice orderId notEqual")
                return@getOnServiceRealtimePrice
            }
            DTOrderStore.putOrderData(orderId,
                    DTOrderType.ORDER_TYPE_MATCH,
                    realtimePrice)

            // The returned interval is in seconds, so 5 becomes 5000 ms; it is applied only while
            // a poll is running, and zero or a negative value keeps the current frequency.
            val intervalTime = realtimePrice.dtIntervalTime()
            if (intervalTime > 0) {
                if (poller.value.isPollRunning) {
                    poller.value.updatePollFrequenceTime(intervalTime * 1000L)
                }
            } else {
                this.javaClass
            }

            // Delegates are notified only after the price has been stored under the order id.
            delegates.forEach {
                it.dispatchRealtimePrice(realtimePrice)
            }
            success?.invoke(realtimePrice)
        }, { code, msg ->
            logfe("AbsRealtimePriceService requestRealtimePrice $code, $msg")
            error?.invoke(code, msg)
        })
    }

    override fun startService(isDelay: Boolean) {
        val orderId = DTOrderStore.getUniqueId("KF_WYC")
        if (orderId.isEmpty()) {
            logfw("AbsRealtimePriceService startService orderId null")
            return
        }
        logfi("AbsRealtimePriceService startService isPollRunning:${poller.value.isPollRunning}")
        // A repeated start does not restart the poll; it triggers one immediate request instead.
        if (poller.value.isPollRunning) {
            requestRealtimePrice("startService")
        } else {
            poller.value.registerPollCallback(pollCallback)
            // Timeout is 24 * 3600 * 1000 = 86,400,000 ms, the period is serviceIntervalTime()
            // seconds in ms, and isDelay is passed through unchanged.
            poller.value.startPoll(24 * 3600 * 1000L, serviceIntervalTime() * 1000L, isDelay)
        }

    }

    override fun stopService() {
        logfi("AbsRealtimePriceService stopService")
        // Reading poller.value here creates the poller if it did not exist yet.
        poller.value.stopPoll()
    }

    override fun unRegisterOrderServiceDelegate(delegate: IOrderServiceDelegate) {
        delegates.remove(delegate)
    }

    override fun getOrderDetail(inputParams: Map<String, Any>, success: (orderDetail: IOrderDetail) -> Unit, error: ((code: Int, err: String) -> Unit)?) {
    }

    override fun getOrderStatus(inputParams: Map<String, Any>, success: ((orderStatus: IOrderStatus) -> Unit)?, error: ((code: Int, err: String) -> Unit)?) {
    }

}
