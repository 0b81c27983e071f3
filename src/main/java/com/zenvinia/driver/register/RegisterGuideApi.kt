/*
 * Sends order-list requests through Api.fetchOrderList, with the order tab type and page size
 * fixed when the object is built, and cancels them by tag through NetRequestManager. The three
 * fetch methods differ only in which sort, search-setting and report arguments they pass on. Each
 * one first stores the current time in lastRequestTime, resets retryCount, and sends that same
 * time as the request time.
 */
package com.zenvinia.driver.register

import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.net.NetRequestManager
import com.zenvinia.driver.orderselector.OrderSelectorConstants.OrderTabType
import com.zenvinia.driver.orderselector.OrderSelectorConstants.RequestScene
import com.zenvinia.driver.orderselector.model.OrderSelectorCheatModel
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse.ExtraInfo.SearchSettings
import com.zenvinia.driver.psg.biz.Api

class RegisterGuideApi(
    private val orderType: OrderTabType = OrderTabType.INSTANT, private val pageSize: Int = 20
) {

    /**
     * Time of the latest fetch call in epoch milliseconds; each fetch overwrites it before its
     * request is sent.
     */
    private var lastRequestTime: Long = 0L
    private var retryCount = 0

    companion object {
        private fun currentTime(): Long {
            return System.currentTimeMillis()
        }

        /**
         * 取消请求
         */
        private fun doCancel(requestTag: Any?) {
            // A null tag does nothing.
            if (requestTag != null) NetRequestManager.getInstance().cancel(requestTag)
        }
    }

    /**
     * Sends sort type 0 with no reserve time and no places, and returns no value.
     */
    fun <T : Any> fetchOrders(
        requestScene: RequestScene,
        touchEvent: OrderSelectorCheatModel?,
        callback: NetRequestCallback<T>
    ) {
        val requestTime: Long = currentTime().also { lastRequestTime = it }
        retryCount = 0

        Api.fetchOrderList(
            orderType, requestScene,
            requestTime, 0,
            pageSize, 0, null, null, null, touchEvent, callback
        )
    }

    /**
     * Reads the selected time and the two places from settings, and sends all three as null when
     * settings is null. The result of Api.fetchOrderList is returned so the caller can later hand
     * it to cancelRequest.
     */
    fun <T : Any> fetchOrdersPage(
        requestScene: RequestScene,
        sortType: Int,
        settings: SearchSettings?,
        callback: NetRequestCallback<T>
    ): Any? {
        val reserveTime = settings?.selectedTime

        val requestTime: Long = currentTime().also { lastRequestTime = it }
        retryCount = 0

        return Api.fetchOrderList(
            orderType, requestScene,
            requestTime, 0,
            pageSize, sortType, reserveTime, settings?.fromPoi,
            settings?.toPoi, null,
            callback
        )
    }

    fun <T : Any> fetchOrdersWithReport(
        requestScene: RequestScene,
        sortType: Int,
        settings: SearchSettings?,
        securityReportInfo: OrderSelectorCheatModel,
        callback: NetRequestCallback<T>
    ): Any? {
        val requestTime: Long = currentTime().also { lastRequestTime = it }
        retryCount = 0
        return Api.fetchOrderList(
            orderType, requestScene,
            requestTime, 0,
            pageSize, sortType, settings?.selectedTime, settings?.fromPoi,
            settings?.toPoi, securityReportInfo,
            callback
        )
    }

    fun cancelRequest(fetchTaskTag: Any?) {
        doCancel(fetchTaskTag)
    }
}
