/*
 * Runs queued tasks in insertion order, passing each task's returned data to the next and stopping
 * once the data holds decoded text. Tasks are removed from the queue as they run, so a second
 * execute with no newly added tasks returns null; a null from any task ends the chain with null.
 */
package com.didi.dqr.task.base;

import java.util.Deque;
import java.util.LinkedList;

/**
 * 任务执行器。链路分发任务并处理。
 */
public class TaskExecutor {

    /**
     * 任务队列
     */
    private Deque<DqrTask> tasks = new LinkedList<>();

    /**
     * 添加任务
     *
     * @param task 任务对象
     * @return 返回任务对象本身
     */
    public final TaskExecutor addTask(DqrTask task) {
        tasks.add(task);
        return this;
    }

    /**
     * 执行任务
     *
     * @param taskData 任务链路数据
     * @return 返回任务的最终数据
     */
    public final DqrTaskData execute(DqrTaskData taskData) {
        DqrTaskData latestData = null;
        DqrTaskData param = taskData;

        DqrTask task = tasks.poll();
        while (task != null) {
            task.setExecutor(this);
            try {
                latestData = task.process(param);
            } catch (Exception e) {
                // 出现异常时沿用上一个任务的结果，首个任务出现异常则直接退出流程
                e.printStackTrace();
            }

            // If process threw, latestData still holds the previous task's result and the chain
            // continues from it; if the first task throws, it is still null and the chain ends
            // here.
            if (latestData == null) {
                return null;
            }
            // 设置分支类型
            latestData.taskType = task.getTaskType();
            // 在Exception或者DecodeTask之后检查是否已解码结束
            if (latestData.hasDecodedText()) {
                return latestData;
            }

            param = latestData;
            task = tasks.poll();
        }

        // 如果走到此处，说明走到了task的尾部，返回最后一次有效元素
        return latestData;
    }
}
