/*
 * Runs all registered cleanup tasks on an IO coroutine scope, with at most five task bodies
 * running at once. executeTasks reads the tasks from TasksRegister and each task's config string
 * from ConfigManager. It narrows that config's maxSize table to the one value that fits this
 * device's data-partition size, then passes the result to the task's onClean. When the batch ends,
 * the callback runs on the main thread and an Omega event reports the successes and any failure
 * trace.
 */
package com.didi.sdk.args.detect.control.utils

import android.os.Environment
import android.os.StatFs
import android.util.Log
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.omega.sdk.Omega
import com.google.gson.Gson
import java.util.Collections
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import org.json.JSONObject

internal object TasksExecutor {

    private const val TAG = "DiskControlMgr"

    /**
     * SupervisorJob stops one failed run from cancelling the scope, so later calls can still
     * launch, and the handler logs exceptions that escape a run.
     */
    private val scope = CoroutineScope(SupervisorJob() + CoroutineExceptionHandler { _, exception ->
        SystemUtils.log(Log.ERROR, TAG, "[TasksExecutor] CoroutineException: $exception", exception)
    } + Dispatchers.IO)
    /**
     * Holds the last launched run, so a new call can be rejected while that run is still active.
     */
    private var executionJob: Job? = null
    /**
     * Total data-partition size in whole GiB, computed once on first use; it is 0 if the size
     * cannot be read.
     */
    private val deviceCapacity by lazy { getTotalDiskSize() }
    private val concurrencyLimit = Semaphore(5)

    fun executeTasks(manual: Boolean, onComplete: () -> Unit = {}) {
        val tasks = TasksRegister.getTasks()
        if (tasks.isEmpty()) {
            SystemUtils.log(Log.WARN, TAG, "executeTasks: no task", null)
            onComplete.invoke()
            return
        }
        // A call made while a run is active returns without invoking onComplete.
        if (executionJob?.isActive == true) {
            SystemUtils.log(Log.INFO, TAG, "[TasksExecutor] existing", null)
            return
        }
        // A non-manual call runs only if CleanStateMgr allows it; otherwise nothing runs and
        // onComplete is not invoked.
        if (manual || CleanStateMgr.canExecuteToday()) {
            // Tasks run concurrently, so both result lists must be thread-safe
            val unusualTasks = Collections.synchronizedList(mutableListOf<String>())
            val successTasks = Collections.synchronizedList(mutableListOf<String>())
            executionJob = scope.launch {
                try {
                    // If any task throws, awaitAll rethrows the exception and the other tasks are
                    // cancelled. markExecuted is then skipped and the stack trace goes into
                    // unusualTasks.
                    tasks.map { task ->
                        async {
                            concurrencyLimit.withPermit {
                                val traceId = task.key
                                val startTime = System.currentTimeMillis()
                                // A task with no config gets an empty string, which fails to
                                // parse, so convertMaxSize returns it unchanged.
                                var params = ConfigManager.tasksConfig[task.key] ?: ""
                                params = convertMaxSize(params)
                                task.onClean(manual, params)
                                successTasks.add("${traceId}任务执行成功")
                                Log.d(TAG, "[TasksExecutor] Completed: $traceId in ${System.currentTimeMillis() - startTime}ms")
                            }
                        }
                    }.awaitAll()
                    CleanStateMgr.markExecuted()
                } catch (e: Exception) {
                    unusualTasks.add(e.stackTraceToString())
                } finally {
                    // Runs after success or failure, so each launched run invokes the callback
                    // once.
                    withContext(Dispatchers.Main) { onComplete.invoke() }
                    Omega.trackEvent(
                        "tech_disk_clean_complete", mapOf(
                            "unusual_tasks" to Gson().toJson(unusualTasks),
                            "success_tasks" to Gson().toJson(successTasks)
                        )
                    )
                }
            }
        }
    }

    /**
     * Replaces the maxSize object with the value under the smallest numeric key not below
     * deviceCapacity, clamped to the lowest and highest keys. For example, keys 32, 64 and 128
     * give 128 for capacity 100, 32 for capacity 20 and 128 for capacity 256. Non-numeric keys are
     * ignored, and any parse error returns params as given.
     */
    private fun convertMaxSize(params: String): String {
        return try {
            val root = JSONObject(params)
            val maxSizeJson = root.getJSONObject("maxSize")
            val keys = maxSizeJson.keys().asSequence().mapNotNull { it.toIntOrNull() }
                .sorted().toList()
            if (keys.isEmpty()) {
                SystemUtils.log(Log.WARN, TAG, "maxSize keys is empty", null)
                return params
            }
            val minKey = keys.first()
            val maxKey = keys.last()
            val matchedKey = when {
                deviceCapacity <= minKey -> minKey
                deviceCapacity >= maxKey -> maxKey
                else -> keys.first { it >= deviceCapacity }
            }
            // optInt gives -1 when the matched value is not numeric, or when the key text differs
            // from its parsed number, such as "064".
            root.put("maxSize", maxSizeJson.optInt(matchedKey.toString(), -1))
            root.toString()
        } catch (e: Exception) {
            SystemUtils.log(Log.ERROR, TAG, "Failed to parse maxSize: $e", null)
            params
        }
    }

    private fun getTotalDiskSize(): Int {
        return try {
            val stat = StatFs(Environment.getDataDirectory().path)
            // Block size times block count gives bytes, and integer division by 1 GiB truncates,
            // so 63.9 GiB becomes 63.
            val total = (stat.blockSizeLong) * (stat.blockCountLong) / (1024 * 1024 * 1024)
            total.toInt()
        } catch (_: Throwable) {
            0
        }
    }
}
