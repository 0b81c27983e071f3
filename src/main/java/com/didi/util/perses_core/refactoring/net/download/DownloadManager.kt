/*
 * Streams a resource into a temp file on the IO dispatcher, hashing it as it goes, and moves it to
 * its final path in PersesCache only when the MD5 matches. Success runs resourceReadyCallback on
 * that IO thread with the file name and absolute path. Each attempt ends by freeing its setKey
 * entry and reporting err_flag, cost_time and any err_msg through Omega.
 */
package com.didi.util.perses_core.refactoring.net.download

import android.os.SystemClock
import com.didi.util.perses_core.refactoring.net.PersesCache
import com.didi.util.perses_core.refactoring.util.Logger
import com.didichuxing.omega.sdk.Omega
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("EXPERIMENTAL_OVERRIDE")
class DownloadManager : BaseDownload() {
    override fun writeResponseToDisk(
        moduleName: String,
        downloadUrl: String, fileName: String, md5: String,
        resourceReadyCallback: ((String, String) -> Unit)?
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val mapData = HashMap<String, Any?>()
            // 2: success, 3: writing the file failed, 4: request failed
            var errFlag = 2
            val start = SystemClock.uptimeMillis();
            try {
                val responseBody = service.downloadFile(downloadUrl)
                val file = File(PersesCache.getFileTempPath(moduleName,fileName))
                // A leftover temp file from an earlier attempt is removed so the stream starts
                // from an empty file.
                if (file.exists()) {
                    file.delete()
                }
                var inputStream: InputStream? = null
                var outputStream: OutputStream? = null
                try {
                    val fileReader = ByteArray(1024)
                    val digest = MessageDigest.getInstance("MD5")

                    inputStream = responseBody!!.byteStream()
                    outputStream = FileOutputStream(file)


                    while (true) {
                        val read = inputStream.read(fileReader)

                        if (read == -1) {
                            break
                        }

                        outputStream.write(fileReader, 0, read)
                        digest.update(fileReader, 0, read)
                    }

                    outputStream.flush()

                    // Each byte becomes two lowercase hex digits, e.g. -1 gives "ff", so a 16-byte
                    // digest makes 32 characters; the comparison ignores case and surrounding
                    // spaces in the expected value.
                    val actualMd5 = digest.digest().joinToString("") { "%02x".format(it) }
                    if (!actualMd5.equals(md5.trim(), ignoreCase = true)) {
                        runCatching { outputStream.close() }
                        file.delete()
                        throw IOException("md5 mismatch: $fileName, expected $md5, actual $actualMd5")
                    }

                    val newFile = File(PersesCache.getFilePath(moduleName,fileName))
                    // The rename's result is not checked; the cache and callback get the new path
                    // either way.
                    file.renameTo(newFile)
                    PersesCache.putCache(moduleName,fileName,newFile.absolutePath)
                    resourceReadyCallback?.invoke(fileName, newFile.absolutePath)

                } catch (e: Throwable) {
                    mapData["err_msg"] = e.toString()
                    Logger.d(download_tag, "文件下载失败:$fileName, $e")
                    // Any failure inside this block, a checksum mismatch included, is reported as
                    // 3; outer failures come mainly from the request or path lookup before it.
                    errFlag = 3
                } finally {
                    runCatching { inputStream?.close() }
                    runCatching { outputStream?.close() }
                    mapData["cost_time"] = SystemClock.uptimeMillis() - start;
                    setKey.remove(PersesCache.getKey(moduleName, fileName))
                    Logger.d(
                        download_tag, "文件下载结束:$fileName，从set中移除后，" +
                                "set当前还剩${setKey.size}个"
                    )
                }
            } catch (e: Throwable) {
                mapData["err_msg"] = e.toString()
                // Mostly reached when the request fails before the inner block runs, whose finally
                // would otherwise have freed the key.
                setKey.remove(PersesCache.getKey(moduleName, fileName))
                errFlag = 4
            } finally {
                runCatching {
                    Logger.d(download_tag,"$fileName 上报埋点:${Gson().toJson(mapData)}")
                }.onFailure {
                    Logger.d(download_tag,"$fileName 上报埋点也能出错:${it}")
                }
                // Set after the log line, so the logged JSON lacks err_flag while the tracked
                // event carries it.
                mapData["err_flag"] = errFlag
                Omega.trackEvent("tech_perses_download_event", mapData)
            }
        }
    }
}
