package com.didi.drn.download.pkg.model

import androidx.annotation.Keep
import com.didi.drn.download.pkg.BundleDownloadState

/**
 *  desc : bundle包下载结果模型类
 */
@Keep
data class BundleDownloadResult(
    var code: Int = BundleDownloadState.Default.code,
    var errorTitle: String = "",
    var message: String = "",
    var taskId: String = "",
    var downloadModel: DownloadModel? = null
)
