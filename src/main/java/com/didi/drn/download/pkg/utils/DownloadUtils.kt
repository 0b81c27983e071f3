// Helpers of the DRN bundle download: coroutine error handler, retry, URL parts, sizes, MD5 check.
package com.didi.drn.download.pkg.utils

import android.content.Context
import com.didi.drn.download.pkg.model.OperationResult
import java.io.File
import java.net.URI
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Logs what a download coroutine threw, so the app does not crash on it. */
val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
    LogUtils.fe("DRN-download", "coroutine failed: $throwable")
}

@JvmName("downloadExceptionHandler")
fun getExceptionHandler(): CoroutineExceptionHandler = exceptionHandler

/** Runs [action], and again up to [retryTimes] more times after [delayMs] while it throws; cancellation is rethrown. */
suspend fun <T> executeWithRetry(retryTimes: Int, delayMs: Long, action: suspend () -> T): OperationResult<T> {
    var lastError: Exception? = null
    for (attempt in 0..retryTimes) {
        if (attempt > 0) delay(delayMs)
        try {
            return OperationResult.Success(action())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            lastError = e
            LogUtils.fe("executeWithRetry attempt $attempt failed: ${e.message}")
        }
    }
    return OperationResult.Failure(lastError)
}

/** "scheme://host/" of a URL. */
fun baseUrl(url: String): String {
    val uri = URI(url)
    return "${uri.scheme}://${uri.host}/"
}

/** "scheme://host:port/" of a URL (port kept when given). */
fun baseUrlWithPort(url: String): String {
    val uri = URI(url)
    return if (uri.port > 0) "${uri.scheme}://${uri.host}:${uri.port}/" else "${uri.scheme}://${uri.host}/"
}

fun String.host(): String = URI(this).host ?: ""

/** Path (with query) of a URL. */
fun String.path(): String {
    val uri = URI(this)
    return (uri.rawPath ?: "") + (uri.rawQuery?.let { "?$it" } ?: "")
}

/** The URL with its host replaced by [domain]. */
fun String.replaceDomain(domain: String): String {
    val uri = URI(this)
    val authority = (uri.rawUserInfo?.let { "$it@" } ?: "") + domain + (if (uri.port >= 0) ":${uri.port}" else "")
    return "${uri.scheme}://$authority${uri.rawPath ?: ""}" +
        (uri.rawQuery?.let { "?$it" } ?: "") + (uri.rawFragment?.let { "#$it" } ?: "")
}

private val counter = AtomicInteger(0)

/** A number unique within this process run, for temporary file names. */
fun incrementCounter(): Int = counter.incrementAndGet()

fun checkMd5(savePath: String, fileName: String, md5: String): Boolean =
    checkFileMD5("$savePath/$fileName", md5)

/** Bytes of this file, or of every file under this folder. */
fun File.getFileSize(): Long {
    if (!exists()) return 0L
    if (isFile) return length()
    return listFiles()?.sumOf { it.getFileSize() } ?: 0L
}

/** Bytes of the app's own data folder. */
fun Context.getContextSize(): Long = filesDir.parentFile?.getFileSize() ?: 0L

/** Bytes of all downloaded bundles of the current environment. */
suspend fun calculateAllBundleSize(context: Context): Long = withContext(Dispatchers.IO) {
    File(getDRNBundlesPath(context)).getFileSize()
}
