/*
 * Downloads a module resource in the background with HTTP range requests, so that an interrupted
 * transfer resumes from the bytes already saved in a temp file. Up to three attempts run in one
 * coroutine. Each attempt appends the response body to the temp file, renames it to the final
 * cache path and then checks its md5. A matching file is registered in PersesCache and reported
 * through the callback. Per-attempt and overall results are sent as Omega events.
 */
package com.didi.util.perses_core.refactoring.net.download

import android.os.SystemClock
import com.didi.util.perses_core.refactoring.net.PersesCache
import com.didi.util.perses_core.refactoring.util.Logger
import com.didi.util.perses_core.refactoring.util.verifyFile
import com.didichuxing.omega.sdk.Omega
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class RangeDownloadManager: BaseDownload() {
    override fun writeResponseToDisk(
        moduleName: String,
        downloadUrl: String,
        fileName: String,
        md5: String,
        resourceReadyCallback: ((String, String) -> Unit)?
    ) {
        // The work runs in a GlobalScope coroutine on the IO dispatcher, so the method returns at
        // once and a finished file is reported only through resourceReadyCallback.
        GlobalScope.launch(Dispatchers.IO) {
            var retryNum = 0
            val startTime = SystemClock.uptimeMillis()
            // opMap collects the summary for the whole download, while singleOpMap is recreated
            // for each attempt.
            val opMap = HashMap<String, Any>()
            while (retryNum < 3) {
                var localFile: File? = null
                val singleOpMap = HashMap<String, Any>()
                var response: ResponseBody? = null
                try {
                    val tempFile = File(PersesCache.getFileTempPath(moduleName,"temp-range-$fileName"))
                    // The temp file survives failed attempts, and its size is the resume offset:
                    // with 4096 bytes already saved, the request asks for "bytes=4096-" and
                    // writing starts at offset 4096.
                    val length = if (tempFile.exists()) tempFile.length() else 0L
                    Logger.d(download_tag,"$fileName 开始断点续传下载：当前长度:$length")
                    val service = service
                    val body = service.downloadFile(
                        downloadUrl,
                        "bytes=$length-"
                    )
                    response = body
                    val buffer = ByteArray(1024)
                    //使用RandomAccessFile支持断点续传
                    RandomAccessFile(tempFile, "rw").use { accessFile ->
                        //从第length开始接着写
                        accessFile.seek(length)
                        body!!.byteStream().use { oi->
                            var len = 0
                            while(oi.read(buffer).apply { len = this } != -1) {
                                accessFile.write(buffer,0,len)
                            }
                            val file = File(PersesCache.getFilePath(moduleName, fileName))
                            // The rename happens only after the stream reaches its end, so an
                            // exception mid-transfer leaves the partial temp file for the next
                            // attempt to continue.
                            tempFile.renameTo(file)
                            localFile = file
                        }
                    }
                    Logger.d(download_tag,"$fileName 下载成功")
                } catch (e: Throwable) {
                    singleOpMap["err_msg"] = e.toString()
                    Logger.d(download_tag,"$fileName 下载失败 $e")
                } finally {
                    runCatching {
                        response?.close()
                        Logger.d(download_tag,"$fileName 断点续传结束，关闭response")
                    }
                    // once the file is complete no further attempt is made, whatever the md5 check says
                    var isDownloaded = false
                    try {
                        val file = localFile
                        if (file != null) {
                            // Setting this before verification means an exception thrown by
                            // verifyFile still ends the loop.
                            isDownloaded = true
                            val isMd5Right = file.verifyFile(md5)
                            if (isMd5Right) {
                                singleOpMap["err_flag"] = 1
                                opMap["err_flag"] = 1
                                PersesCache.putCache(moduleName,fileName,file.absolutePath)
                                resourceReadyCallback?.invoke(fileName, file.absolutePath)
                            } else {
                                singleOpMap["err_flag"] = 2
                            }
                        }
                    } catch (e: Throwable) {
                        singleOpMap["err_msg"] = e.toString()
                    }
                    if (isDownloaded) {
                        // Breaking inside finally skips retryNum++ and the per-attempt event, so
                        // download_times counts only failed attempts: success on the second try
                        // records 1, and three failures record 3.
                        break
                    }
                    retryNum++
                    singleOpMap["file_name"] = fileName
                    Omega.trackEvent("tech_perses_range_once_download_event",singleOpMap)
                }
            }
            opMap["file_name"] = fileName
            opMap["download_times"] = retryNum
            opMap["cost_time"] = SystemClock.uptimeMillis() - startTime
            Omega.trackEvent("tech_perses_range_download_event",opMap)
            // This runs after the loop whatever the outcome, removing this module and file key
            // from setKey.
            setKey.remove(PersesCache.getKey(moduleName, fileName))
        }
    }
}
