package com.didi.drn.download.pkg.taskqueue

/**
 * SUCCESS and FAILED both mean finished; ABORTED is a separate state.
 */
enum class DownloadTaskState {
    PENDING,       // 等待执行
    RUNNING,       // 正在执行
    SUCCESS,       // 已完成
    FAILED,        // 已完成（失败）
    ABORTED        // 已中止
}
