/*
 * Downloads a bundle archive by passing the URL, destination path and file name to FileDownloader,
 * along with the download source taken from the chain request's download model.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.download.DownloadFileResult
import com.didi.drn.download.pkg.download.FileDownloader
import com.didi.drn.download.pkg.model.ChainRequest

/**
 * 下载压缩包资源
 */
suspend fun downloadBundleFile(
    url: String,
    destinationPath: String,
    zipFileName: String,
    chainRequest: ChainRequest
): DownloadFileResult {
    val downloadSource = chainRequest.downloadModel.downloadSource
    return FileDownloader.downloadFile(url, destinationPath, zipFileName, downloadSource)
}
