/*
 * Schedules download tasks across two priority queues, an immediate one and a main one, each
 * drained by a pool of consumer coroutines capped by its own concurrency limit. submitTask
 * registers each task by id under a mutex and either enqueues it or merges the caller into an
 * existing task with the same id. Consumers take tasks off the queue, skip aborted ones, run the
 * rest through TaskExecutor and then drop them from the registry. A background monitor trims each
 * pool to one consumer after a long idle period.
 */
package com.didi.drn.download.pkg.taskqueue

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.download.DownloadTaskPool
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.BundleTraceContext
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.getMaxNormalDownloadConcurrentNum
import com.didi.drn.download.pkg.utils.getMaxSpecialDownloadConcurrentNum
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object DownloadDispatch {

    /**
     * Starts at 6 only until init overwrites it with the configured special-download limit.
     */
    private val immediateConcurrencyFlow = MutableStateFlow(6)

    /**
     * Read-only view of the immediate limit, so callers can observe it but only
     * setMaxImmediateConcurrency can change it.
     */
    val maxImmediateConcurrency: StateFlow<Int> = immediateConcurrencyFlow.asStateFlow()

    private val mainConcurrencyFlow = MutableStateFlow(3)

    val maxMainConcurrency: StateFlow<Int> = mainConcurrencyFlow.asStateFlow()

    /**
     * Live consumer counts, checked by ensureConsumer against the limits; each count is
     * incremented when a consumer is launched and decremented in that consumer's own finally
     * block.
     */
    private val immediateConsumerCount = AtomicInteger(0)
    private val mainConsumerCount = AtomicInteger(0)

    /**
     * Job handles of the running consumers; every read or change is made inside synchronized on
     * the list itself, and the idle monitor keeps index 0 when it trims a list.
     */
    private val immediateConsumers = java.util.ArrayList<Job>()
    private val mainConsumers = java.util.ArrayList<Job>()

    /**
     * Maps task id to the task currently owning that id, from submission until a consumer finishes
     * or skips it; duplicate submissions are detected here.
     */
    private val taskRegistry = ConcurrentHashMap<String, DownloadTask>()

    /**
     * Serialises submitTask so the registry lookup, the state check and the enqueue for one id
     * happen as one step.
     */
    private val submitLock = Mutex()

    /**
     * Updated only when a consumer receives a task, so a long-running download with no new
     * receives still counts as idle.
     */
    private var lastActivityTimeMillis: Long = System.currentTimeMillis()

    /**
     * Reads the configured limits first, then starts the idle monitor on the shared download
     * scope.
     */
    init {
        val maxMain = getMaxNormalDownloadConcurrentNum()
        val maxImmediate = getMaxSpecialDownloadConcurrentNum()
        
        mainConcurrencyFlow.value = maxMain
        immediateConcurrencyFlow.value = maxImmediate
        
        LogUtils.fi(
            "DownloadDispatch",
            "初始化完成 - 普通队列并发数: $maxMain, 紧急队列并发数: $maxImmediate"
        )

        // 空闲超过阈值后，两个队列各只保留一个消费者
        CoroutineScopeManager.downloadScope.launch(
            CoroutineName("idle_monitor")
        ) {
            while (isActive) {
                // Checks once a minute; with a 5-minute threshold (300000 ms), trimming happens
                // between 5 and 6 minutes after the last received task.
                delay(60000L)
                val idleThreshold = 5 * 60 * 1000L
                if (System.currentTimeMillis() - lastActivityTimeMillis > idleThreshold) {
                    synchronized(immediateConsumers) {
                        if (immediateConsumers.size > 1) {
                            val beforeCount = immediateConsumers.size
                            // Copies the tail before cancelling so the removal below does not
                            // operate on a live subList view; for example 4 consumers give 3 jobs
                            // to cancel and one kept.
                            val jobsToCancel = immediateConsumers.subList(1, immediateConsumers.size).toList()
                            jobsToCancel.forEach { it.cancel() }
                            // The counter is not touched here; it drops as each cancelled consumer
                            // runs its finally block.
                            immediateConsumers.removeAll(jobsToCancel.toSet())
                            LogUtils.fi(
                                "DownloadDispatch",
                                "回收紧急队列消费者 - 回收前: $beforeCount, 取消数量: ${jobsToCancel.size}"
                            )
                        }
                    }
                    synchronized(mainConsumers) {
                        if (mainConsumers.size > 1) {
                            val beforeCount = mainConsumers.size
                            val jobsToCancel = mainConsumers.subList(1, mainConsumers.size).toList()
                            jobsToCancel.forEach { it.cancel() }
                            mainConsumers.removeAll(jobsToCancel.toSet())
                            LogUtils.fi(
                                "DownloadDispatch",
                                "回收普通队列消费者 - 回收前: $beforeCount, 取消数量: ${jobsToCancel.size}"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the caller's trace context to the task and, if asked, also registers it in
     * DownloadTaskPool under a bundle key so a download already in progress reports to it.
     */
    private fun attachTraceContext(
        task: DownloadTask,
        context: BundleTraceContext,
        registerTracePool: Boolean
    ) {
        task.addTraceObserver(context)
        if (!registerTracePool) return
        // Key is name@version@subpackage, for example "app@3@core"; an empty bundle name yields an
        // empty key and skips pool registration.
        val key = if (context.bundleName.isEmpty()) {
            ""
        } else {
            "${context.bundleName}@${context.bundleVersion}@${context.subPackageName}"
        }
        if (key.isNotEmpty()) {
            DownloadTaskPool.addTraceObserver(key, context)
        }
    }

    /**
     * Launches at most one new consumer for the queue the task belongs to, and only while that
     * queue's count is below its current limit.
     */
    private fun ensureConsumer(task: DownloadTask) {
        if (task.isImmediateQueue()) {
            val currentCount = immediateConsumerCount.get()
            val maxCount = immediateConcurrencyFlow.value
            
            // Lock-free fast path; when the pool is full the already running consumers will pick
            // the task up.
            if (currentCount >= maxCount) {
                LogUtils.fi(
                    "DownloadDispatch",
                    "紧急队列消费者已达上限 - 当前: $currentCount, 上限: $maxCount"
                )
                return
            }
            
            synchronized(immediateConsumers) {
                // Re-reads the count under the lock so two concurrent callers cannot both pass the
                // check and exceed the limit; the limit itself was read before locking.
                val currentCountAfterLock = immediateConsumerCount.get()
                if (currentCountAfterLock < maxCount) {
                    val job = launchConsumer("紧急", TaskChannelManager.immediatePriorityQueue, immediateConsumerCount, immediateConsumers)
                    immediateConsumers.add(job)
                    immediateConsumerCount.incrementAndGet()
                    LogUtils.fi(
                        "DownloadDispatch",
                        "创建紧急队列消费者 - 当前数量: ${immediateConsumerCount.get()}/${maxCount}"
                    )
                }
            }
        } else {
            val currentCount = mainConsumerCount.get()
            val maxCount = mainConcurrencyFlow.value
            
            if (currentCount >= maxCount) {
                LogUtils.fi(
                    "DownloadDispatch",
                    "普通队列消费者已达上限 - 当前: $currentCount, 上限: $maxCount"
                )
                return
            }
            
            synchronized(mainConsumers) {
                val currentCountAfterLock = mainConsumerCount.get()
                if (currentCountAfterLock < maxCount) {
                    val job = launchConsumer("普通", TaskChannelManager.mainPriorityQueue, mainConsumerCount, mainConsumers)
                    mainConsumers.add(job)
                    mainConsumerCount.incrementAndGet()
                    LogUtils.fi(
                        "DownloadDispatch",
                        "创建普通队列消费者 - 当前数量: ${mainConsumerCount.get()}/${maxCount}"
                    )
                }
            }
        }
    }

    /**
     * Builds a consumer coroutine that loops on receive until cancelled or the queue closes;
     * activeCounter and jobs are the counter and list of the pool it belongs to.
     */
    private fun launchConsumer(
        queueName: String,
        queue: PriorityTaskQueue<DownloadTask>,
        activeCounter: AtomicInteger,
        jobs: java.util.ArrayList<Job>
    ): Job {
        return CoroutineScopeManager.downloadScope.launch(
            CoroutineName("${queueName}_consumer")
        ) {
            LogUtils.fi(
                "DownloadDispatch",
                "${queueName}队列消费者启动"
            )
            try {
                // receive suspends while the queue is empty, so an idle consumer waits here rather
                // than exiting.
                while (isActive && !queue.isClosed()) {
                    val task = queue.receive()
                    lastActivityTimeMillis = System.currentTimeMillis()
                    LogUtils.fi(
                        "DownloadDispatch",
                        "${queueName}队列取出任务 - taskId: ${task.getTaskId()}, priority: ${task.priority}"
                    )
                    
                    // A task aborted while still queued is never executed: its callbacks get a
                    // canceled result and it is unregistered.
                    if (TaskStateManager.getState(task.getTaskId()) == DownloadTaskState.ABORTED) {
                        LogUtils.fi(
                            "DownloadDispatch",
                            "跳过已终止任务 - taskId: ${task.getTaskId()}"
                        )
                        val skipEvent = BundleTraceEvent(
                            markerBaseName = "DRN_BUNDLE_DOWNLOAD",
                            action = "SKIP",
                            diagnosticCode = "BUNDLE_DOWNLOAD_${BundleDownloadState.NewQueueTaskCanceled.code}",
                            payload = mapOf("skip_reason" to "cancelled_before_start")
                        )
                        // The event goes to the task's own trace context and to every context
                        // attached by duplicate submitters, so each caller sees the skip.
                        BundleTrace.emit(task.model.traceContext, skipEvent)
                        task.getTraceObservers().forEach { context ->
                            BundleTrace.emit(context, skipEvent)
                        }
                        val cancelResult = BundleDownloadResult().apply {
                            code = BundleDownloadState.NewQueueTaskCanceled.code
                            errorTitle = BundleDownloadState.NewQueueTaskCanceled.errorTitle
                            message = "任务已被取消"
                        }
                        // Observers are cleared after callbacks are notified so the skip event
                        // above still reaches them.
                        task.notifyAllCallbacks(cancelResult)
                        task.clearTraceObservers()
                        // Two-argument remove only succeeds if the id still maps to this exact
                        // task, so a newer task resubmitted under the same id keeps its registry
                        // entry and state.
                        if (taskRegistry.remove(task.getTaskId(), task)) {
                            TaskStateManager.removeState(task.getTaskId())
                        }
                        continue
                    }
                    
                    // Marked RUNNING before execution so that a duplicate submitTask joins this
                    // run instead of trying to reorder it in the queue.
                    TaskStateManager.updateState(task.getTaskId(), DownloadTaskState.RUNNING)
                    
                    try {
                        LogUtils.fi(
                            "DownloadDispatch",
                            "开始执行任务 - taskId: ${task.getTaskId()}"
                        )
                        TaskExecutor.executeTask(task)
                        LogUtils.fi(
                            "DownloadDispatch",
                            "任务执行完成 - taskId: ${task.getTaskId()}"
                        )
                    } catch (e: Exception) {
                        // Execution failures are logged and swallowed so one bad task does not end
                        // the consumer loop.
                        LogUtils.fe(
                            "DownloadDispatch",
                            "任务执行异常 - taskId: ${task.getTaskId()}, error: ${e.message}"
                        )
                    } finally {
                        // Runs on success and failure alike; same identity check as the skip path.
                        if (taskRegistry.remove(task.getTaskId(), task)) {
                            TaskStateManager.removeState(task.getTaskId())
                        }
                        LogUtils.fi(
                            "DownloadDispatch",
                            "清理注册表 - taskId: ${task.getTaskId()}, 剩余任务数: ${taskRegistry.size}"
                        )
                    }
                }
            } catch (e: ClosedReceiveChannelException) {
                // A closed queue is a normal exit; other exceptions, including cancellation, still
                // pass through the finally block below.
                LogUtils.fi(
                    "DownloadDispatch",
                    "${queueName}队列已关闭，消费者退出"
                )
            } finally {
                // Frees a slot so ensureConsumer can launch a replacement later.
                activeCounter.decrementAndGet()
                synchronized(jobs) {
                    // Removes this coroutine's own Job; when the idle monitor or
                    // destroyAllConsumers has already removed it, this remove simply finds
                    // nothing.
                    coroutineContext[Job]?.let { jobs.remove(it) }
                }
                LogUtils.fi(
                    "DownloadDispatch",
                    "${queueName}队列消费者退出 - 剩余数量: ${activeCounter.get()}"
                )
            }
        }
    }

    /**
     * Moves a still-queued task to a new priority; lower numbers rank higher, and any value up to
     * 1000 is sent to the immediate queue.
     */
    private suspend fun upgradePriorityInternal(task: DownloadTask, newPriority: Int) {
        val taskId = task.getTaskId()
        val oldPriority = task.priority
        
        LogUtils.fi(
            "DownloadDispatch",
            "开始提升优先级 - taskId: $taskId, $oldPriority -> $newPriority"
        )
        
        val sourceQueueName = if (task.isImmediateQueue()) "紧急队列" else "普通队列"
        
        // Searches the queue the task currently reports; a null result means a consumer has
        // already taken it.
        val removedTask: DownloadTask? = if (task.isImmediateQueue()) {
            TaskChannelManager.immediatePriorityQueue.remove { it.getTaskId() == taskId }
        } else {
            TaskChannelManager.mainPriorityQueue.remove { it.getTaskId() == taskId }
        }
        
        if (removedTask != null) {
            LogUtils.fi(
                "DownloadDispatch",
                "从${sourceQueueName}移除任务成功 - taskId: $taskId"
            )
            
            // Example: a task at 2000 in the main queue upgraded to 500 is removed from main and
            // sent to the immediate queue; an upgrade to 1500 stays in main.
            val targetQueueName = if (newPriority <= 1000) "紧急队列" else "普通队列"
            LogUtils.fi(
                "DownloadDispatch",
                "优先级提升 - taskId: $taskId, 从${sourceQueueName}移动到${targetQueueName}"
            )
            
            if (newPriority <= 1000) {
                TaskChannelManager.immediatePriorityQueue.sendWithPriority(task, newPriority)
            } else {
                TaskChannelManager.mainPriorityQueue.sendWithPriority(task, newPriority)
            }
            
            // Makes sure a consumer exists for the queue that task.isImmediateQueue() now selects.
            ensureConsumer(task)
            LogUtils.fi(
                "DownloadDispatch",
                "优先级提升完成 - taskId: $taskId"
            )
        } else {
            // Nothing is re-enqueued in this case, so the task keeps its old position or is
            // already being executed.
            LogUtils.fe(
                "DownloadDispatch",
                "优先级提升失败 - taskId: $taskId, 任务不在队列中（可能正在执行）"
            )
        }
    }

    /**
     * Cancels every consumer, zeroes both counts and then closes the queues; tasks left in the
     * registry are not notified here.
     */
    fun destroyAllConsumers() {
        synchronized(immediateConsumers) {
            immediateConsumers.forEach { it.cancel() }
            immediateConsumers.clear()
            immediateConsumerCount.set(0)
        }
        synchronized(mainConsumers) {
            mainConsumers.forEach { it.cancel() }
            mainConsumers.clear()
            mainConsumerCount.set(0)
        }
        // Closing comes after cancellation, so no consumer is left suspended in receive on a
        // closed queue.
        TaskChannelManager.closeAllChannels()
    }

    /**
     * Values below 1 are ignored; a lower limit does not stop running consumers, it only prevents
     * new ones until the count falls below it.
     */
    fun setMaxImmediateConcurrency(concurrency: Int) {
        if (concurrency < 1) return
        immediateConcurrencyFlow.value = concurrency
    }

    fun setMaxMainConcurrency(concurrency: Int) {
        if (concurrency < 1) return
        mainConcurrencyFlow.value = concurrency
    }

    /**
     * Returns the task that will actually carry the caller's callback: the given task when it is
     * enqueued, or the existing registered task when the call is merged.
     */
    suspend fun submitTask(task: DownloadTask, callerCallback: (BundleDownloadResult) -> Unit): DownloadTask {
        val skipTraceContext: BundleTraceContext?
        val skipAttributes: Map<String, Any>

        // Each branch below assigns both skip values exactly once, which the compiler requires for
        // these uninitialised vals.
        val finalTask = submitLock.withLock {
            val taskId = task.getTaskId()
            val priority = task.priority

            LogUtils.fi(
                "DownloadDispatch",
                "提交任务 - taskId: $taskId, priority: $priority, type: ${task.downloadType}"
            )

            // The outcome depends on whether the id is registered and, if so, on its recorded
            // state.
            when (val existingTask = taskRegistry[taskId]) {
                null -> {
                    skipTraceContext = null
                    skipAttributes = emptyMap()
                    
                    // The callback is attached before the task is enqueued, so it is already in
                    // place when a consumer picks the task up.
                    task.addResultCallback(callerCallback)
                    TaskStateManager.updateState(taskId, DownloadTaskState.PENDING)
                    
                    val queueName = if (task.isImmediateQueue()) "紧急队列" else "普通队列"
                    LogUtils.fi(
                        "DownloadDispatch",
                        "任务入队 - taskId: $taskId, 队列: $queueName, 优先级: $priority"
                    )
                    
                    // The target queue comes from the task itself, not from the priority number
                    // that upgradePriorityInternal uses.
                    if (task.isImmediateQueue()) {
                        TaskChannelManager.immediatePriorityQueue.send(task)
                    } else {
                        TaskChannelManager.mainPriorityQueue.send(task)
                    }
                    // The registry entry is written after the send, still under submitLock, so
                    // other submitters cannot see a half-registered id.
                    taskRegistry[taskId] = task
                    
                    ensureConsumer(task)
                    LogUtils.fi(
                        "DownloadDispatch",
                        "任务提交完成 - taskId: $taskId, 当前注册任务数: ${taskRegistry.size}"
                    )
                    task
                }
                else -> {
                    // Taken from TaskStateManager, not from the task object, which is why a
                    // missing state is handled as its own case below.
                    val currentState = TaskStateManager.getState(taskId)
                    LogUtils.fi(
                        "DownloadDispatch",
                        "检测到重复任务 - taskId: $taskId, 状态: $currentState, 原优先级: ${existingTask.priority}, 新优先级: $priority"
                    )
                    
                    when (currentState) {
                        DownloadTaskState.PENDING -> {
                            // Only a strictly smaller number re-queues the task; an equal or
                            // larger priority keeps the existing one as it is.
                            if (task.priority < existingTask.priority) {
                                LogUtils.fi(
                                    "DownloadDispatch",
                                    "优先级提升 - taskId: $taskId, ${existingTask.priority} -> ${priority}"
                                )
                                upgradePriorityInternal(existingTask, task.priority)
                            } else {
                                LogUtils.fi(
                                    "DownloadDispatch",
                                    "复用原任务 - taskId: $taskId, 优先级无需提升"
                                )
                            }
                            existingTask.addResultCallback(callerCallback)
                            // While the task is still queued, attaching the context to the task
                            // alone is enough; it gets events when the task runs.
                            attachTraceContext(existingTask, task.model.traceContext, registerTracePool = false)
                            skipTraceContext = task.model.traceContext
                            skipAttributes = emptyMap()
                            existingTask
                        }
                        DownloadTaskState.RUNNING -> {
                            LogUtils.fi(
                                "DownloadDispatch",
                                "任务正在执行 - taskId: $taskId, 复用原任务并注册回调"
                            )
                            existingTask.addResultCallback(callerCallback)
                            // A running download also needs pool registration so the new context
                            // receives progress from the transfer already in progress.
                            attachTraceContext(existingTask, task.model.traceContext, registerTracePool = true)
                            skipTraceContext = task.model.traceContext
                            // These attributes mark the caller's trace as joining a shared
                            // download rather than starting one.
                            skipAttributes = mapOf("skip_reason" to "shared_download_reuse", "shared_download" to true)
                            existingTask
                        }
                        DownloadTaskState.SUCCESS,
                        DownloadTaskState.FAILED,
                        DownloadTaskState.ABORTED,
                        null -> {
                            // Finished, aborted or stateless entries are replaced by the new task
                            // and enqueued again, just like a first submission.
                            if (currentState != null) {
                                LogUtils.fi(
                                    "DownloadDispatch",
                                    "任务已结束 - taskId: $taskId, 状态: $currentState, 重新提交"
                                )
                            } else {
                                LogUtils.fe(
                                    "DownloadDispatch",
                                    "任务状态异常 - taskId: $taskId, 状态为null, 重新提交"
                                )
                            }
                            skipTraceContext = null
                            skipAttributes = emptyMap()
                            
                            // Drops the stale entry; its later two-argument remove by the old task
                            // will then not affect the new one.
                            taskRegistry.remove(taskId)
                            task.addResultCallback(callerCallback)
                            TaskStateManager.updateState(taskId, DownloadTaskState.PENDING)
                            
                            val queueName = if (task.isImmediateQueue()) "紧急队列" else "普通队列"
                            LogUtils.fi(
                                "DownloadDispatch",
                                "任务入队 - taskId: $taskId, 队列: $queueName, 优先级: $priority"
                            )
                            
                            if (task.isImmediateQueue()) {
                                TaskChannelManager.immediatePriorityQueue.send(task)
                            } else {
                                TaskChannelManager.mainPriorityQueue.send(task)
                            }
                            taskRegistry[taskId] = task
                            
                            ensureConsumer(task)
                            LogUtils.fi(
                                "DownloadDispatch",
                                "任务提交完成 - taskId: $taskId, 当前注册任务数: ${taskRegistry.size}"
                            )
                            task
                        }
                    }
                }
            }
        }
        
        // 复用已有任务时在释放锁后上报跳过事件
        if (skipTraceContext != null) {
            // Sent only for merged submissions, to the new caller's own trace context, after the
            // lock is released.
            BundleTrace.emit(
                skipTraceContext,
                BundleTraceEvent(
                    markerBaseName = "DRN_BUNDLE_DOWNLOAD",
                    action = "SKIP",
                    payload = skipAttributes
                )
            )
        }
        
        // For a merge this is existingTask, so the caller's returned object differs from the task
        // it passed in.
        return finalTask
    }

}
