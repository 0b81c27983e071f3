/*
 * Builds the startup task dependency graph through a DSL and then runs it. Each Task call records
 * a node with its thread mode and weight, stores how many keys it waits on, and adds it as a
 * successor of each key it depends on in Information. Root must come last. It runs the trunk block
 * of Task calls, makes the root key wait on every declared node and adds recursively computed
 * weights. It then blocks the calling thread while DAGScheduler runs the graph, followed by the
 * end-of-application delegate, timing logs and boot tracking.
 */
package com.didi.sdk.app.initialize.shuffler

import android.app.Application
import com.didi.sdk.app.delegate.EndApplicationDelegate
import com.didi.sdk.app.initialize.BootMonitor
import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.app.initialize.config.InitDslMarker
import com.didi.sdk.app.initialize.execute.DAGScheduler
import com.didi.sdk.app.initialize.task.TheOneTask
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didi.sdk.app.initialize.track.InitTrack
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

@InitDslMarker
 class Shuffer(val application: Application) : CoroutineScope {

    /**
     * 调度器实例
     */
    val scheduler = DAGScheduler()

    override val coroutineContext: CoroutineContext = EmptyCoroutineContext

    enum class ThreadMode {
        UI, IO, DEFAULT
    }

    /**
     * Because of runBlocking, Root does not return until scheduling and all reporting inside the
     * block have finished.
     */
    fun <KEY : AbsTask.AbsKey<*>> Root(atKey: KEY, trunk: Shuffer.() -> Unit) {
        val key = atKey
        val start = System.currentTimeMillis()
        trunk(this)
        // 根结点依赖所有已有结点
        Information.mNodeList.forEach {
            val displayNodes = Information.mAdjacencyMap[it.key]
            if (displayNodes == null) {
                val tmp = mutableListOf<AbsTask.AbsKey<*>>(key)
                Information.mAdjacencyMap[it.key] = tmp
            } else {
                displayNodes.add(key)
            }
        }

        // 设置根结点在主线程
        key.threadMode = ThreadMode.UI
        Information.mNodeList[key] = 0 // 根结点初始化

        // The root waits on every other node: with three declared tasks plus the root, size is 4
        // and its count becomes 3.
        Information.outDegreeMap[key] = AtomicInteger(Information.mNodeList.size - 1)

        //重新计算权重
        Information.mAdjacencyMap.forEach { entry ->
            val weight = computeWeight(entry.key, entry.value)
            // Weights are added, not replaced. An IO task with priority 5 starts at 10005, then
            // gains 10 for being off the UI thread plus 0 for the UI root with no successors,
            // giving 10015.
            entry.key.weight += weight
        }

        //启动协程构建DAG图并执行任务
        runBlocking(coroutineContext + coroutineExceptionHandler) {
            val totalTask = System.currentTimeMillis()
            // Any coroutines the scheduler launches in this runBlocking scope must finish before
            // runBlocking returns.
            scheduler.schedule(application, this, Information.mNodeList.keys)
            val totalTimeInit = System.currentTimeMillis() - totalTask
            LogPrinter.addTimeNode("totalTask", totalTimeInit)
            val delegateTask = System.currentTimeMillis()
            EndApplicationDelegate().onCreate(application)
            val delegateTime = System.currentTimeMillis() - delegateTask
            LogPrinter.addTimeNode("DelegateTask", delegateTime)
            val initTime = InitTrack.initTime
            initTime.endTime = System.currentTimeMillis()
            LogPrinter.taskDependencyTree()
            LogPrinter.taskInitTime()
            // Main wait time is the total scheduling time minus the time spent running main-thread
            // tasks.
            LogPrinter.fi("Boot: ${System.currentTimeMillis() - start} main wait time is ${totalTimeInit - LogPrinter.getTotalMainThreadTaskTime()}")
            InitTrack.report(BootMonitor.getBootType())
        }
    }

    // 对任务的配置：是否在主线程执行？任务间有无依赖关系？有依赖，依赖项是什么？
    fun <KEY : AbsTask.AbsKey<*>> Task(
        key: KEY, threadMode: ThreadMode,
        priority: Int = 0, vararg dependsOn: AbsTask.AbsKey<*>
    ) {
        Information.mNodeList[key] = 0
        key.threadMode = threadMode

        // IO keys are reset to 10000 so they rank above non-IO keys, and non-IO keys keep whatever
        // weight they already had before priority is added.
        if (key.threadMode == ThreadMode.IO) {
            key.weight = 10000
        }
        key.weight += priority
        // Counts the keys this node still waits on: two dependsOn entries give 2, and a duplicated
        // entry is counted and listed twice.
        Information.outDegreeMap[key] = AtomicInteger(dependsOn.size)
        //记录依赖关系，将被依赖者作为key保存，依赖它的结点作为value放在list里。
        for (taskKey in dependsOn) {
            val displayNodes = Information.mAdjacencyMap[taskKey]
            if (displayNodes != null) {
                displayNodes.add(key)
            } else {
                val tmp = mutableListOf<AbsTask.AbsKey<*>>(key)
                Information.mAdjacencyMap[taskKey] = tmp
            }
        }
    }

    companion object {
        // 非主线程任务加10，再累加所有依赖本结点的结点的权重
        fun computeWeight(node: AbsTask.AbsKey<*>, dependencyKey: MutableList<AbsTask.AbsKey<*>>?): Int {
            // TheOneTask.Key always scores 0 and ends the recursion there. Elsewhere the graph
            // must be acyclic, or the recursion never terminates.
            if (node == TheOneTask.Key) {
                return 0;
            }
            //不是主线程任务权重才加成
            var threadWeight = if (node.threadMode == ThreadMode.UI) 0 else 10
            var dependencyWeight = 0;

            if (dependencyKey != null) {
                for (key in dependencyKey) {
                    dependencyWeight += computeWeight(key, Information.mAdjacencyMap[key])
                }
            }
            return threadWeight + dependencyWeight
        }
    }
}
