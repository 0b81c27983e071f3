/*
 * Keeps a listener updated with one order's real-time price, using both polling and push.
 * startLoop may take the poll interval from an Apollo toggle, requests the price at once, and
 * registers a push listener. Each finished request queues the next one after intervalMillis on the
 * main-thread handler. This continues until stopLoop clears the flag, the queued callbacks and the
 * push listener. A push patches the fee in the last polled result instead of replacing it, and it
 * restarts the poll timer. fetchPriceOnce makes a single request that updates the stored result
 * without touching the loop.
 */
package com.zenvinia.onecar.lorretro.component.service.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.common.push.PushCallBackListener
import com.zenvinia.travel.psnger.common.push.PushManager
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount

class RealtimePriceLooper(private val mListener: OnRealtimePriceUpdateListener) {

    private var looping = false
    private var priceCount: OrderRealtimePriceCount? = null
    /**
     * True while a poll request is in flight. A push reschedules polling only when this is false,
     * because the request's onFinish already queues the next poll.
     */
    private var requesting = false
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Defaults to 15 s. It is replaced by request_loop_second when that value is above zero, so 20
     * gives 20 000 ms.
     */
    private var intervalMillis = 15 * 1000L

    fun startLoop(context: Context, oid: String) {
        // A second start while looping is ignored, so the push listener is registered only once
        // per loop.
        if (looping) {
            return
        }
        val configToggle = Apollo.getToggle("kf_passenger_realtime_price_config")
        if (configToggle.allow()) {
            val experiment = configToggle.getExperiment()
            val second = experiment.getParam("request_loop_second", 0)
            if (second > 0) {
                intervalMillis = second * 1000L
            }
        }


        mHandler.removeCallbacksAndMessages(null)
        looping = true
        fetchPrice(context, oid)

        PushManager.registerRealtimePriceListener(object: PushCallBackListener<OrderRealtimePriceCount> {

            override fun onReceive(data: OrderRealtimePriceCount?) {
                handlePush(data as OrderRealtimePriceCount)
            }

            private fun handlePush(count: OrderRealtimePriceCount) {
                LogUtil.logDebugWithTag("RealtimePriceLooper", count.toString())
                // A push is ignored until a poll has stored priceCount, since the push only
                // overwrites that result's fee value.
                if (!count.totalFee.isNullOrBlank() && priceCount != null) {
                    priceCount!!.mapFee?.feeValue = count.totalFee
                    mListener.onUpdate(priceCount!!)
                    // The queued poll is dropped and a new one is queued, so the next request
                    // comes a full interval after the push.
                    mHandler.removeCallbacksAndMessages(null)
                    if (!requesting) {
                        mHandler.postDelayed({
                            fetchPrice(context, oid)
                        }, intervalMillis)
                    }
                }
            }

        })
    }

    fun fetchPriceOnce(context: Context, oid: String) {
        LorreTroRequest.getRealtimePriceCount(context, oid, object : ResponseListener<OrderRealtimePriceCount>() {
            override fun onSuccess(data: OrderRealtimePriceCount?) {
                handleCount(data as OrderRealtimePriceCount?)
            }

            private fun handleCount(count: OrderRealtimePriceCount?) {
                if (count != null) {
                    priceCount = count
                    mListener.onUpdate(count)
                }
            }
        })
    }

    fun stopLoop() {
        looping = false
        mHandler.removeCallbacksAndMessages(null)
        PushManager.unregisterRealtimePriceListener()
    }

    private fun fetchPrice(context: Context, oid: String) {
        // This ends the chain: a delayed poll that fires after stopLoop returns here.
        if (!looping) {
            return
        }

        requesting = true
        LorreTroRequest.getRealtimePriceCount(context, oid, object : ResponseListener<OrderRealtimePriceCount>() {

            override fun onFinish(data: OrderRealtimePriceCount?) {
                val count = data as OrderRealtimePriceCount?
                requesting = false
                // The next poll is queued whether or not the request succeeded, so a failed
                // request does not stop polling.
                scheduleNext(count)
            }

            override fun onSuccess(data: OrderRealtimePriceCount?) {
                handleCount(data as OrderRealtimePriceCount?)
            }

            private fun scheduleNext(count: OrderRealtimePriceCount?) {
                mHandler.postDelayed({ fetchPrice(context, oid) }, intervalMillis)
            }

            private fun handleCount(count: OrderRealtimePriceCount?) {
                // Results that arrive after stopLoop are dropped.
                if (count != null && looping) {
                    priceCount = count
                    mListener.onUpdate(count)
                }
            }

        })
    }

    interface OnRealtimePriceUpdateListener {
        fun onUpdate(count: OrderRealtimePriceCount)
    }

}
