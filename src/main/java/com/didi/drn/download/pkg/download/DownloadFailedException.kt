package com.didi.drn.download.pkg.download

/**
 * 下载失败的异常
 *
 * @param duration 下载耗时
 */
class DownloadFailedException(
    val duration: Long,
    message: String
) : Exception(message)
