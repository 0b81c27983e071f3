/*
 * Runs start-up tasks in dependency order, using the graph held in Information: a task becomes
 * ready when its count in outDegreeMap reaches zero. schedule seeds the tasks whose count is
 * already zero. It then loops on the calling coroutine and runs UI tasks one at a time from a
 * priority queue. IO tasks are started through async as soon as they are ready. Their completion
 * handlers call scheduleNext, which can add UI tasks to the queue from another thread.
 */
package com.didi.sdk.app.initialize.execute

import android.app.Application
import com.didi.sdk.app.initialize.BootMonitor
import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.app.initialize.shuffler.Information
import com.didi.sdk.app.initialize.shuffler.Shuffer
import com.didi.sdk.app.initialize.templet.AbsTask
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

class DAGScheduler {
    /**
     * Ordered by AbsKey's own comparison, so poll hands out the lowest-ordered ready UI task
     * first.
     */
    private val readyQueue = PriorityBlockingQueue<AbsTask.AbsKey<*>>()
    private val bootType = BootMonitor.getBootType()

    private fun scheduleNext(
        key: AbsTask.AbsKey<*>,
        readyQueue: PriorityBlockingQueue<AbsTask.AbsKey<*>>,
        app: Application,
        scope: CoroutineScope
    ) {
        Information.mAdjacencyMap[key]?.let { list ->
            for (item in list) {
                // Each successor loses one per finished predecessor. With two predecessors its
                // count goes 2, 1, 0, and only at 0 is it started (IO) or queued (UI). A successor
                // missing from outDegreeMap yields null and is skipped.
                val num = Information.outDegreeMap[item]?.decrementAndGet()
                num?.let {
                    // 如果入度减去1等于0了，则加到就绪队列中
                    if (num == 0) {
                        LogPrinter.fi(" scheduler do check Adjacency Map find next Task can exc: $item")
                        if(item.threadMode == Shuffer.ThreadMode.IO) {
                            doIOTask(item, app, scope)

                        }else if(item.threadMode==Shuffer.ThreadMode.UI){
                            readyQueue.offer(item)
                        }
                    }
                }

            }
        }
    }
    private fun doIOTask(
        item: AbsTask.AbsKey<*>,
        app: Application,
        scope: CoroutineScope
    ){
        // The task leaves mNodeList before it starts. Its successors are released from the
        // completion handler, which runs once the async job ends, whether it ends normally or with
        // a failure.
        Information.mNodeList.remove(item)
      item.taskObj.async(app, scope, Shuffer.ThreadMode.IO) //运行后，需要找他的下一个节点
            .invokeOnCompletion {
                scheduleNext(item, readyQueue, app, scope)
            }
    }

    suspend fun schedule(
        application: Application,
        coroutineContext: CoroutineScope,
        keys: Set<AbsTask.AbsKey<*>>
    ) {
        // 先启动入度为0的任务
        val firstTaskList = ArrayList<AbsTask.AbsKey<*>>()
        keys.forEach { key ->
            val num = Information.outDegreeMap[key]?.get()
            // A key absent from outDegreeMap gives null, so it is not started here.
            if (num == 0) {
                firstTaskList.add(key)
            }
        }
        firstTaskList.forEach {
            if(it.threadMode == Shuffer.ThreadMode.UI) {
                readyQueue.offer(it)
            }else {
                doIOTask(it, application, coroutineContext)
            }
        }

        LogPrinter.fi("schedule first Queue node is $readyQueue")
        // 循环执行就绪队列中的任务，直到所有节点执行完
        while (Information.mNodeList.isNotEmpty() || readyQueue.size > 0) {
            // With boot type 4 the poll waits up to 200 ms. Otherwise it returns at once, and an
            // empty queue leads to yield(), which lets other coroutines run before the next check.
            val drop = if(bootType == 4){
                readyQueue.poll(200,TimeUnit.MILLISECONDS)
            }else{
                readyQueue.poll()
            }
            drop?.let {
                Information.mNodeList.remove(it)
                if (it.threadMode == Shuffer.ThreadMode.UI) {
                    LogPrinter.fi("scheduler do UI Task $it")
                    // The UI task completes through sync before scheduleNext releases its
                    // successors.
                    it.taskObj.sync(application, coroutineContext, null)
                    scheduleNext(it, readyQueue, application, coroutineContext)
                }else if(it.threadMode == Shuffer.ThreadMode.IO) {
                    LogPrinter.fi("scheduler do IO Task $it")
                    doIOTask(it, application, coroutineContext)
                }
            }?: yield()

        }
    }

}
