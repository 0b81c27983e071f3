/*
 * Collects HTTP round-trip samples, turns them into one time-decayed estimate and classifies the
 * network as WEAK, NORMAL or UNKNOWN, telling WeakNet whenever that class changes. onRTT drops
 * samples over the configured limit and queues the rest on the executor, where each task appends
 * its sample and only the newest task runs refresh. refresh trims the list, weights each sample by
 * its age and takes a weighted median or weighted average depending on params.median. reset clears
 * the same state, queued on the same executor.
 */
package com.didiglobal.teemo

import com.didiglobal.teemo.util.GsonUtil
import com.didiglobal.teemo.util.Logger
import com.didiglobal.teemo.util.scale
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow

object Observer {

    @Volatile
    var type: Type = Type.UNKNOWN
        private set

    /**
     * Holds -1 whenever there is no usable estimate.
     */
    private var wmHttpRtt = -1
    private var rttRecordList = ArrayList<CallRecord>()

    /**
     * Each onRTT call takes a new id, so a task can tell whether later samples are already queued
     * behind it.
     */
    private val lastTaskId = AtomicInteger(0)
    private val executor: ExecutorService by lazy { observerExecutor() }

    private fun refresh() {
        val values = ArrayList<Int>()
        val weights = ArrayList<Double>()
        // Oldest records sit at the front, so the list keeps only the newest rttMaxCache entries
        // (never fewer than 10).
        while (rttRecordList.size > params.rttMaxCache) {
            rttRecordList.removeAt(0)
        }
        val timeNow = now()
        // Records with a non-positive httpRTT are skipped for both lists, so values and weights
        // stay the same length.
        for (i in rttRecordList.size - 1 downTo 0) {
            val r = rttRecordList[i]
            if (r.httpRTT > 0) {
                values.add(r.httpRTT)
                // The weight halves every rttHalfLife ms: with a half-life of 15000, a 15000 ms
                // old sample gets 0.5 and a 30000 ms old one gets 0.25.
                val weight = 0.5.pow((timeNow - r.rttReportTime).toDouble() / params.rttHalfLife).scale(3)
                weights.add(weight)
            }
        }
        wmHttpRtt =
            if (values.isEmpty()) {
                -1
            } else if (values.size != weights.size) {
                Logger.e(
                    "WeakNet",
                    "Observer, weightedMedian error, values.size != weights.size",
                    null
                )
                -1
            } else if (params.median == 1) {
                // weighted median: first value whose cumulative weight reaches half of the total
                val sorted = values.zip(weights)
                    .sortedBy { it.first }
                // Example: values 100, 200, 900 with weights 1, 0.5, 0.25 give half = 0.875, and
                // the first cumulative sum 1.0 already reaches it, so the median is 100.
                val half = weights.sum() / 2
                var cumulative = 0.0
                var median = -1
                for ((value, weight) in sorted) {
                    cumulative += weight
                    if (cumulative >= half) {
                        median = value
                        break
                    }
                }
                median
            } else {
                var weightedAverage = -1.0
                val mf: MutableList<Double> = values.zip(weights)
                    .mapTo(ArrayList(minOf(values.size, weights.size))) { (x, y) -> x * y }
                val membershipSum: Double = mf.sum()
                val weightSum: Double = weights.sum()
                if (membershipSum > 0 && weightSum > 0) {
                    // Truncated to whole ms: 100*1 + 200*0.5 = 200, divided by 1.5, gives 133.
                    weightedAverage = (membershipSum / weightSum).toInt().toDouble()
                }
                weightedAverage.toInt()
            }
        val oldType = type
        // A value exactly at the threshold keeps the previous type: with threshold 500, 501 is
        // WEAK, 499 is NORMAL and 500 leaves type unchanged.
        type = if (wmHttpRtt <= 0) {
            Type.UNKNOWN
        } else if (wmHttpRtt > params.httpRttThreshold) {
            Type.WEAK
        } else if (wmHttpRtt < params.httpRttThreshold) {
            Type.NORMAL
        } else {
            type
        }
        logI(
            "Observer, refresh, WMHttpRTT=$wmHttpRtt, type=${type.name}, " +
                    "rttRecordList.size=${rttRecordList.size}, values=${GsonUtil.gson.toJson(values)}, " +
                    "weights=${GsonUtil.gson.toJson(weights)}"
        )
        if (oldType != type) {
            WeakNet.notifyWeakNetChange(type)
        }
    }

    private var params = ObserverParams()
    fun init(params: ObserverParams) {
        this.params = params
    }

    fun onRTT(from: CallRecord, cost: Int) {
        val r = from.copy()
        r.httpRTT = cost
        // Samples above rttEffectiveTimeMax (default 10000 ms) are dropped before anything is
        // queued.
        if (r.httpRTT > params.rttEffectiveTimeMax) {
            Logger.e(
                "WeakNet",
                "Observer, onHttpRTT, 脏数据过率, httpRTT=${r.httpRTT}",
                null
            )
            return
        }
        val taskId = lastTaskId.incrementAndGet()
        // The report time is taken at call time, so time spent waiting in the queue does not age
        // the sample.
        val timeNow = now()
        executor.submit {
            try {
                r.rttReportTime = timeNow
                rttRecordList.add(r)
                // In a burst every sample is stored, but only the last queued task recomputes.
                if (taskId == lastTaskId.get()) {
                    refresh()
                }
            } catch (e: Throwable) {
                logE("Observer, single thread error", e)
            }
        }
    }

    fun reset() {
        // Runs behind any samples already queued; it sets type to UNKNOWN without notifying
        // WeakNet.
        executor.submit {
            try {
                logI("Observer, reset")
                wmHttpRtt = -1
                rttRecordList.clear()
                type = Type.UNKNOWN
            } catch (e: Throwable) {
                logE("Observer, single thread error", e)
            }
        }
    }
}
