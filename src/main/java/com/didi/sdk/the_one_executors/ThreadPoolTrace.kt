/*
 * Collects one ThreadTrace record per trace id plus the largest queue size seen, and printTrace
 * logs the peak, the averages and the extremes of those records. Records and queue sizes can
 * arrive from many threads at once; printTrace reads the map while it may still be changing, which
 * ConcurrentHashMap iteration permits without throwing.
 */
package com.didi.sdk.the_one_executors

import com.didi.sdk.the_one_executors.util.LogUtil
import java.util.concurrent.ConcurrentHashMap

class ThreadPoolTrace {

	val threadsTrace = ConcurrentHashMap<String, ThreadTrace>()
	/**
	 * The largest queue size that addTask has seen.
	 */
	@Volatile
	var maxInQueueCount: Int = 0

	fun addThreadTrace(traceId: String, threadTrace: ThreadTrace) {
		threadsTrace[traceId] = threadTrace
	}

	fun addTask(size: Int) {
		// The lock makes the compare and the assignment one step, so two callers cannot both read
		// an old maximum and the smaller value win.
		synchronized(this) {
			if (size > maxInQueueCount) {
				maxInQueueCount = size
			}
		}
	}

	fun printTrace() {
		try {
			LogUtil.i("-->最大排队数: $maxInQueueCount")
			// 等待时间的纳秒换算除数
			val waitMillis = 1000L * 100
			var waitTimeSum = 0L
			// 运行时间的纳秒换算除数
			val runningMillis = 1000L * 100
			var runningTimeSum = 0L

			var max = 0L
			var min = 999999999999999L
			for ((k, v) in threadsTrace) {
				// Each record is guarded on its own, so one failing record is logged and the loop
				// goes on with the rest.
				try {
					v?.let {
						LogUtil.i(it.toString())
					}
					waitTimeSum += v.waitTime
					runningTimeSum += v.runTime
					if (v.runTime > max) {
						max = v.runTime
					}
					if (v.runTime < min) {
						min = v.runTime
					}
				} catch (e: Exception) {
					LogUtil.e("trace for each err: ${e.message}")
				}
			}
			// Integer division truncates twice: a sum of 10 over 3 records gives 3 before the
			// divisor is applied. An empty map yields 0 instead of dividing by zero.
			val waitAverage = if (threadsTrace.size == 0) 0L else waitTimeSum / threadsTrace.size / waitMillis
			LogUtil.i("-->平均等待时长: $waitAverage")
			val runAverage = if (threadsTrace.size == 0) 0L else runningTimeSum / threadsTrace.size / runningMillis
			LogUtil.i("-->平均运行时长: $runAverage")
			LogUtil.i("-->最大运行时长: ${max / runningMillis}")
			LogUtil.i("-->最小运行时长: ${min / runningMillis}")
		} catch (e: Exception) {
			LogUtil.e("printTrace err: ${e.message}")
		}
	}
}
