package com.didi.drn.download.pkg.download

import com.didi.drn.download.pkg.model.BundleDownloadResult

/**
 * 下载监听回调接口
 */
interface DownloadTaskFinishListener {
    /**
     * 返回taskID,唯一标识
     */
    fun getTaskName(): String

    /**
     * 下载完成回调
     */
    fun onTaskFinish(result: BundleDownloadResult)
}
