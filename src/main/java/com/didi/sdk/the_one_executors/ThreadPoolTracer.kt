/*
 * When traceEnabled is set, records the add, start and end times of the pool's tasks into one
 * ThreadPoolTrace. Each task is keyed by a hashCode. The add methods register it at submit time,
 * and traceStart and traceEnd stamp it while it runs. A FutureTask is mapped through futureHashes
 * to the hash of its wrapped callable or inner task, so the start and end keys match the add key.
 * traceSession turns the key into a trace id under a lock, either from the traceIds cache or built
 * from the submitting stack frame, and then stamps the time. release clears the key maps but keeps
 * the collected records.
 */
package com.didi.sdk.the_one_executors

import android.text.TextUtils
import com.didi.sdk.the_one_executors.util.LogUtil
import com.didi.sdk.the_one_executors.util.getFieldSafe
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.FutureTask
import java.util.concurrent.locks.ReentrantLock

internal class ThreadPoolTracer(private val pool: TheOneThreadPoolExecutor, type: Int, private val traceEnabled: Boolean = false) {

	private val lock = ReentrantLock()
	// submit 行为的一些信息
	private val poolMethodNames = listOf<String>(
			"executeCpuJob",
			"executeIOJob",
			"submitCpuJob",
			"submitIOJob",
			"submitIOCall",
			"submitCpuCall"
	)
	// 存储submit的哈希值，在每个 Runnable 的 hash 做索引
	private val futureHashes = ConcurrentHashMap<String, Int>()
	// 存储 traceId，在每个 Runnable hash 为索引
	private val traceIds = ConcurrentHashMap<String, String>()
	// 记录结果
	private val threadPoolTrace = ThreadPoolTrace()

	/**
	 * add(1), start(2), end(3)
	 */
	fun traceSession(key: Int, action: Int) {
		if (!traceEnabled) return

		val timeNow = System.nanoTime()
		var traceId = ""
		var tt: ThreadTrace? = null
		try {
			// Holding the lock makes the id lookup and the find-or-create of the record atomic, so
			// concurrent sessions for one key share a single ThreadTrace.
			lock.lock()
			try {
				traceId = if (traceIds.containsKey(key.toString())) {
					traceIds[key.toString()] ?: "unknown"
				} else {
					// Only action 1 caches the built id. A start or end for a key that was never
					// added therefore builds its id from the worker thread's stack.
					buildTraceId(key)
				}
				if (threadPoolTrace.threadsTrace.containsKey(traceId)) {
					tt = threadPoolTrace.threadsTrace[traceId]!!
				} else {
					tt = ThreadTrace()
					threadPoolTrace.addThreadTrace(traceId, tt)
				}
			} finally {
				lock.unlock()
			}
		} catch (e: Exception) {
			LogUtil.e("lock to create id err: ${e.message}")
			// With tt null, the when below still runs: action 1 still records the queue size and
			// caches the id, but no time is stamped.
			tt = null
		}

		when (action) {
			1 -> {
				threadPoolTrace.addTask(pool.queue.size)
				traceIds[key.toString()] = traceId
				tt?.addTime = timeNow
				tt?.traceId = traceId
			}
			2 -> {
				tt?.startTime = timeNow
			}
			3 -> {
				tt?.endTime = timeNow
				// The pool type here comes from the worker thread's name, while the trace id's
				// pool type comes from the submit method's name.
				tt?.runningPoolType = poolTypeOf(Thread.currentThread().name)
			}
			else -> {
				LogUtil.e("traceSession: sessionType error. $action")
			}
		}
	}

	fun release() {
		try {
			traceIds.clear()
			futureHashes.clear()
		} catch (e: Exception) {
			// ignore
		}
	}

	fun <T> traceCallableAdd(task: Callable<T>?) {
		if (!traceEnabled) return
		if (task == null) {
			LogUtil.e("traceAdd callable can not be null.")
			return
		}
		traceSession(task.hashCode(), 1)
	}

	/**
	 * runnable end.
	 */
	fun traceEnd(r: Runnable?) {
		if (!traceEnabled) return
		if (r == null) {
			LogUtil.e("traceEnd runnable can not be null.")
			return
		}
		if (r is FutureTask<*>) {
			// This is the key traceStart stored for this FutureTask. If traceStart never stored
			// one, nothing is ended and an error is logged.
			val hashValue = futureHashes[r.hashCode().toString()]
			hashValue?.let {
				traceSession(hashValue, 3)
			}?: run {
				LogUtil.e("traceEnd: hash is null")
			}
		} else {
			traceSession(r.hashCode(), 3)
		}
	}

	fun traceOut(): ThreadPoolTrace {
		return threadPoolTrace
	}

	fun traceRunnableAdd(command: Runnable?) {
		if (!traceEnabled) return
		if (command == null) {
			LogUtil.e("traceAdd runnable can not be null.")
			return
		}
		// FutureTask commands record no add here. Their start and end use the hash of the wrapped
		// object instead.
		if (command is FutureTask<*>) return
		traceSession(command.hashCode(), 1)
	}

	fun traceStart(r: Runnable?) {
		if (!traceEnabled) return
		if (r == null) {
			LogUtil.e("traceStart runnable can not be null.")
			return
		}
		if (r is FutureTask<*>) {
			// Reads the FutureTask's "callable" field by reflection. If that object has a "task"
			// field, the inner task's hash is used so it matches a Runnable's add key; otherwise
			// the callable's own hash is used.
			val field = getFieldSafe(r, "callable", true)
			field?.let {
				val fieldRunnable = getFieldSafe(field, "task", true)
				if (fieldRunnable == null) {
					traceSession(field.hashCode(), 2)
					// Stored so that traceEnd, which only receives the FutureTask, finds the same
					// key.
					futureHashes[r.hashCode().toString()] = field.hashCode()
				} else {
					futureHashes[r.hashCode().toString()] = fieldRunnable.hashCode()
					traceSession(fieldRunnable.hashCode(), 2)
				}
			}?: run {
				LogUtil.e("traceStart:  get FutureTask's callable error.")
			}
		} else {
			traceSession(r.hashCode(), 2)
		}
	}

	/**
	 * 获取这部分代码之前的调用行为，可以看直行方向的代码。
	 */
	private fun buildTraceId(key: Int): String {
		val thread = Thread.currentThread()
		val stack = thread.stackTrace
		// This finds the first frame whose method is one of poolMethodNames. The frame after it is
		// that method's caller.
		val pairs = stack.withIndex().firstOrNull {
			poolMethodNames.contains(it.value.methodName)
		}
		// [调用方栈帧, 提交方法栈帧]
		val ste = if (pairs == null) {
			null
		} else {
			 if (stack.size < pairs.index + 1) {
				 null
			 } else {
				 arrayOf(stack[pairs.index + 1], stack[pairs.index])
			 }
		}

		val submitLevel1 = ste?.get(1)?.methodName ?: ""
		val submitLevel2 = ste?.get(0)?.className ?: ""
		val submitLevel3 = ste?.get(0)?.methodName ?: ""
		val submitLevel4 = ste?.get(0)?.lineNumber ?: -1
		return "${poolTypeOf(submitLevel1)}@$submitLevel2@$submitLevel3@$submitLevel4@$key"
	}

	companion object {

		private fun poolTypeOf(key: String): String {
			return if (TextUtils.isEmpty(key)) {
				"unknown"
			} else {
				// The match is case-sensitive and "IO" is checked first, so a name containing both
				// "IO" and "Cpu" maps to io-pool.
				if (key.contains("IO")) {
					"io-pool"
				} else if (key.contains("Cpu") or key.contains("CPU")) {
					"cpu-pool"
				} else if (key.contains("backup")) {
					"backup-pool"
				} else {
					"unknown"
				}
			}
		}
	}
}
