/*
 * Collects start-up task timings and dependency chains in process-wide state and logs them under
 * the startup-init tag. Callers feed it through addTimeNode and addTreeNode while tasks run.
 * taskInitTime and taskDependencyTree then format what was gathered and log it at info level, so
 * they show only nodes added before the call. Timings are also kept per task name for getTaskInfos
 * and JSON export, and time reported for the thread "main" is summed on its own.
 */
package com.didi.sdk.app.initialize

import com.didi.sdk.app.initialize.track.TaskInfo
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicLong

const val TAG_INIT = "startup-init"

object LogPrinter {
    /**
     * Keyed by task name, so a second timing for the same name replaces the first.
     */
    private val taskInfos by lazy { ConcurrentHashMap<String, TaskInfo>() }
    private val taskTimeNode by lazy { StringBuilder() }
    private var treeNodes: ConcurrentLinkedQueue<String>? = null
    private var timeNodes: ConcurrentLinkedQueue<String>? = null

    private val mainThreadTaskTime = AtomicLong(0)

    private val logger: Logger = LoggerFactory.getLogger(TAG_INIT)

    fun addTimeNode(
        taskName: String,
        execTime: Long,
        thread: String = ""
    ) {
        if (timeNodes == null) {
            timeNodes = ConcurrentLinkedQueue()
        }
        // Only a thread value of exactly "main" counts, so the default empty string adds nothing
        // to the total.
        if (thread == "main") {//记录主线程执行任务总时长
            mainThreadTaskTime.addAndGet(execTime)
        }
        timeNodes?.add("--> Task name: $taskName, init time = $execTime ms,run thread = $thread")
        taskInfos[taskName] = TaskInfo(taskName, execTime)
    }

    /**
     * 通过 A&B&C&D 来表示任务间的一对一的依赖关系
     */
    fun addTreeNode(node: String) {
        if (treeNodes == null) {
            treeNodes = ConcurrentLinkedQueue()
        }
        treeNodes?.add(node)

    }

    fun d(log: String) {
        logger.debug("%s", log)
    }

    fun fe(log: String) {
        logger.error("%s", log)
    }

    fun fi(log: String) {
        logger.info("%s", log)
    }

    fun getTaskInfos(): Map<String, TaskInfo> = taskInfos

    fun getTaskTimeNodeStr(): String {
        return try {
            // Serializes the whole name-to-TaskInfo map. Any exception is caught and an empty
            // string is returned.
            val json = Gson().toJson(taskInfos)
            return json
        }catch (e : Exception){
            return ""
        }
    }
    fun getTotalMainThreadTaskTime(): Long {
        return mainThreadTaskTime.get()
    }

    fun taskDependencyTree() {
        val taskDependency = StringBuilder()
        treeNodes?.forEach {
            val temp = StringBuilder()
            // Part i of a node starts a new line with i+1 tabs, so "A&B" becomes "\n\tA\n\t\tB".
            it.split("&").forEachIndexed { index, s ->
                temp.appendLine()
                // 每一层缩进 index + 1 个制表符
                for (level in 0..index) {
                    temp.append("\t")
                }
                temp.append(s)
            }
            taskDependency.append(temp)
        }

        fi("--> init dependency tree $taskDependency")
    }

    /**
     * 任务耗时、线程
     */
    fun taskInitTime() {
        timeNodes?.forEach {
            taskTimeNode.append(it).appendLine()
        }

        fi("--> init task time: \n ${taskTimeNode}")
    }
}
