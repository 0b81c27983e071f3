package com.didi.dqr.task.base;

/**
 * 任务对象
 */
public abstract class DqrTask {
    /**
     * 任务执行器
     */
    protected TaskExecutor executor;

    /**
     * 任务类型
     */
    public abstract DqrTaskType getTaskType();

    /**
     * 给任务设置执行器
     *
     * @param executor 任务执行器
     */
    public final void setExecutor(TaskExecutor executor) {
        // TaskExecutor sets this before each process call, so a task can append follow-up tasks to
        // the same chain.
        this.executor = executor;
    }

    /**
     * 执行分支
     *
     * @param data 任务数据对象
     * @return 返回下一个分支的数据对象，如果返回空数据则代表该分支处理失败，全链路执行结束
     */
    public abstract DqrTaskData process(DqrTaskData data) throws Exception;
}
