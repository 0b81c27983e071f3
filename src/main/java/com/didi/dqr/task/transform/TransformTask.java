/*
 * A correction stage whose process returns null for any input, so TaskExecutor.execute returns
 * null whenever this task is reached.
 */
package com.didi.dqr.task.transform;

import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.DqrTaskType;

/**
 * 矫正处理分支
 */
public class TransformTask extends DqrTask {

    @Override
    public final DqrTaskType getTaskType() {
        return DqrTaskType.TASK_TRANSFORM;
    }

    @Override
    public final DqrTaskData process(DqrTaskData taskData) {
        return null;
    }
}
