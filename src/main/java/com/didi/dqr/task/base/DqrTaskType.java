package com.didi.dqr.task.base;

/**
 * Stages of one QR decoding run, in the order the tasks run.
 */
public enum DqrTaskType {
    TASK_BINARIZER,
    TASK_DETECTOR,
    TASK_TRANSFORM,
    TASK_DECODE
}
