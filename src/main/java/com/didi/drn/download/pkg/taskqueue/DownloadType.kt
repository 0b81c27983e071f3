package com.didi.drn.download.pkg.taskqueue

/**
 * Kind of task; its queue depends on priority, not on this type.
 */
enum class DownloadType {
    NORMAL, // 普通bundle
    SUB_PACKAGE,  // 子包
    ASSET // Asset相关任务
}
