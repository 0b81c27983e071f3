package com.didi.drn.download.pkg.download

import androidx.annotation.Keep

/**
 * 下载文件的结果
 */
@Keep
data class DownloadFileResult(
    var isSuccess: Boolean = false,
    var errorMsg: String = "",
    var duration: Long = 0
)
