/*
 * Downloads a URL into destinationPath/zipFileName. The OkHttp client is chosen by bundle download
 * strategy and a DNS-failure flag. downloadFile builds a Retrofit service per call and executes
 * the request synchronously on the IO dispatcher, then streams the body to disk through
 * writeResponseBodyToDisk. Every failure surfaces as a DownloadFailedException carrying the
 * elapsed time. When the strategy is neither 1 nor 2 and the error text contains a configured DNS
 * trait, the download is retried once with the DNS-proxy client. Strategy 2 adds resume headers
 * and writes to the destination file in append mode.
 */
package com.didi.drn.download.pkg.download

import android.util.Log
import com.didi.drn.download.pkg.api.DownloadService
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.baseUrlWithPort
import com.didi.drn.download.pkg.utils.getBundleDownloadStrategy
import com.didi.drn.download.pkg.utils.getDnsErrorTraits
import com.didi.drn.download.pkg.utils.getDownloadTimeout
import com.didi.drn.download.pkg.utils.path
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit

object FileDownloader {

    /**
     * dnsClient, 支持http dns
     */
    private val dnsClient: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder()
            // 连接超时
            .connectTimeout(20, TimeUnit.SECONDS)
            // 读取超时
            .readTimeout(getDownloadTimeout(), TimeUnit.SECONDS)
            // 写入超时
            .writeTimeout(20, TimeUnit.SECONDS)
            // 连接池
            .connectionPool(ConnectionPool(5, 30, TimeUnit.SECONDS))
            // 支持http dns
            .dns(MyDnsProxy())
            .build()
    }

    /**
     * defaultClient, 默认OkHttpClient
     */
    private val defaultClient: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder()
            // 连接超时
            .connectTimeout(20, TimeUnit.SECONDS)
            // 读取超时
            .readTimeout(getDownloadTimeout(), TimeUnit.SECONDS)
            // 写入超时
            .writeTimeout(20, TimeUnit.SECONDS)
            // 连接池
            .connectionPool(ConnectionPool(5, 30, TimeUnit.SECONDS))
            .build()
    }

    /**
     * resumableClient, 断点续传模式使用的OkHttpClient
     */
    private val resumableClient: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(getDownloadTimeout(), TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(5, 30, TimeUnit.SECONDS))
            .build()
    }

    /**
     * 构建断点续传请求头（策略 2 为断点续传模式）
     */
    private fun buildResumeHeaders(destinationPath: String, zipFileName: String): Map<String, String> {
        if (getBundleDownloadStrategy() != 2) {
            return emptyMap()
        }
        val tempFile = File("$destinationPath/$zipFileName")
        return mapOf(
            "X-Rabbit-Resume-Temp-Path" to tempFile.absolutePath,
            "X-Rabbit-Resume-Id" to zipFileName
        )
    }

    /**
     * A new Retrofit is built on every call, but its call factory is one of the shared lazy
     * clients.
     */
    private fun getRetrofitClient(
        url:String,
        isHostResolveError: Boolean,
        downloadSource: String,
    ): Retrofit {
        val strategy = getBundleDownloadStrategy()
        // baseUrl, 带端口（若有）
        val baseUrl = baseUrlWithPort(url)

        // Strategy 2 is checked first, so the resumable client wins even when isHostResolveError
        // is true.
        val client = when {
            // 断点续传优先
            strategy == 2 -> resumableClient.value
            // 域名解析错误时使用DNS代理客户端
            isHostResolveError -> dnsClient.value
            // 否则使用默认客户端
            else -> defaultClient.value
        }
        // create retrofit api
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .callFactory(client)
            .build()
        return retrofit
    }

    /**
     * Decides whether a failure triggers the DNS-proxy retry; an empty trait list disables it,
     * otherwise any trait that is a substring of the message matches.
     */
    private fun isMatchDnsError(errorMessage: String): Boolean {
        val mode = getBundleDownloadStrategy()
        // 策略 1 与断点续传模式（策略 2）下不走 DNS 重试
        if (mode == 1 || mode == 2) {
            return false
        }

        val dnsErrorTraits = getDnsErrorTraits()
        if (dnsErrorTraits.isEmpty()) {
            return false
        }
        val matchResult = dnsErrorTraits.any { errorMessage.contains(it) }
        LogUtils.fi("FileDownloader", "isMatchDnsError, $matchResult")
        return matchResult
    }

    /**
     * Returns (true, "success") after copying the whole body, (false, message) on an IOException
     * while copying, and (false, "") for a null body.
     */
    private fun writeResponseBodyToDisk(
        body: ResponseBody?,
        destinationPath: String,
        zipFileName: String,
    ): Pair<Boolean, String> {
        LogUtils.fi("FileDownloader", "开始写入文件：${zipFileName}, $destinationPath")
        return if (body != null) {
            val destinationFile = File("$destinationPath/$zipFileName")
            val isResumable = getBundleDownloadStrategy() == 2
            if (isResumable) {
                LogUtils.fi("FileDownloader", "[V2] 追加模式写入, file: ${destinationFile.absolutePath}, currentSize: ${if (destinationFile.exists()) destinationFile.length() else 0}")
            }
            // Append mode only under strategy 2, keeping earlier bytes; otherwise the file is
            // truncated. If opening fails, the body is closed here because the finally below is
            // not yet in effect, and the exception reaches downloadFile's catch.
            val outputStream = try {
                FileOutputStream(destinationFile, isResumable)
            } catch (e: Throwable) {
                body.close()
                throw e
            }
            val inputStream = body.byteStream()
            try {
                val buffer = ByteArray(8192)
                var bytesRead: Int
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                LogUtils.fi("FileDownloader", "文件下载成功：${destinationPath}")
                if (isResumable) {
                    LogUtils.fi("FileDownloader", "[V2] 写入完成, finalSize: ${destinationFile.length()}")
                }
                true to "success"
            } catch (e: IOException) {
                val errorMessage = "写入文件错误：${e.message}"
                LogUtils.fe("FileDownloader", errorMessage)
                // Returning from inside try still runs finally, closing both streams; exceptions
                // other than IOException propagate after finally.
                return false to errorMessage
            } finally {
                outputStream.close()
                inputStream.close()
            }
        } else {
            false to ""
        }
    }

    suspend fun downloadFile(
        url: String,
        destinationPath: String,
        zipFileName: String,
        downloadSource: String = "",
        isHostResolveError: Boolean = false,
    ): DownloadFileResult {
        // execute() blocks, so the whole request runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            LogUtils.fi("FileDownloader", "开始下载文件：${zipFileName}, $url")
            LogUtils.fi("FileDownloader", "isHostResolveError: $isHostResolveError, downloadSource = $downloadSource")

            val strategy = getBundleDownloadStrategy()
            val retrofit = getRetrofitClient(
                url = url,
                isHostResolveError = isHostResolveError,
                downloadSource =  downloadSource
            )

            // 创建下载服务
            val downloadService = retrofit.create(DownloadService::class.java)
            // 构建断点续传请求头
            val resumeHeaders = buildResumeHeaders(destinationPath, zipFileName)
            // 断点续传V2模式添加日志
            if (strategy == 2) {
                val tempFile = File("$destinationPath/$zipFileName")
                LogUtils.fi("FileDownloader", "[V2] 断点续传模式, headers: $resumeHeaders, tempFileExists: ${tempFile.exists()}, existingSize: ${if (tempFile.exists()) tempFile.length() else 0}")
            }
            // The request path comes from url, while scheme, host and port went into baseUrl.
            val downloadRequest = downloadService.downloadFile(url.path(), resumeHeaders)

            // Elapsed time is measured from here, so client and header setup are excluded.
            val start = System.currentTimeMillis()
            // 执行下载
            try {
                val response = downloadRequest.execute()
                return@withContext if (response.isSuccessful) {
                    LogUtils.fi("FileDownloader", "服务器响应成功：$zipFileName")
                    val result = writeResponseBodyToDisk(response.body(), destinationPath, zipFileName)
                    val fileWriteResult = result.first
                    val errorMessage = result.second
                    if (!fileWriteResult) {
                        // Thrown inside try, so it is caught below and can still lead to a DNS
                        // retry if its message matches a trait.
                        throw DownloadFailedException(
                            duration = System.currentTimeMillis() - start,
                            message = "写入文件错误: $errorMessage"
                        )
                    } else {
                        DownloadFileResult(
                            isSuccess = true,
                            errorMsg = "",
                            duration = System.currentTimeMillis() - start
                        )
                    }
                } else {
                    val errorMessage = "服务器响应错误：${response.code()}"
                    LogUtils.fe("FileDownloader", "DownloadError, $errorMessage")
                    throw DownloadFailedException(
                        duration = System.currentTimeMillis() - start,
                        message = errorMessage
                    )
                }
            } catch (e: Throwable) {
                // 打印异常堆栈
                val errorMsg = e.message.toString()
                LogUtils.fe("FileDownloader", "DownloadError, $errorMsg")
                LogUtils.fe("FileDownloader", "DownloadError, ${Log.getStackTraceString(e)}")
                // 断点续传模式打印临时文件信息
                if (strategy == 2) {
                    val tempFile = File("$destinationPath/$zipFileName")
                    LogUtils.fe("FileDownloader", "[V2] 下载失败, tempFileSize: ${if (tempFile.exists()) tempFile.length() else 0}")
                }
                // domain resolver error
                if (isHostResolveError) {
                    // Already on the DNS retry (or flagged by the caller): rethrow without
                    // retrying again, wrapping only errors that are not already
                    // DownloadFailedException.
                    throw if (e !is DownloadFailedException) DownloadFailedException(
                        duration = System.currentTimeMillis() - start,
                        message = errorMsg
                    ) else e
                }
                // The retry's result becomes the catch block's value and so downloadFile's result;
                // because the retry passes true, it recurses at most once.
                if (isMatchDnsError(errorMsg)) {
                    downloadFile(url, destinationPath, zipFileName, downloadSource, true)
                } else {
                    if (e !is DownloadFailedException) throw DownloadFailedException(
                        duration = System.currentTimeMillis() - start,
                        message = errorMsg
                    ) else throw e
                }
            }
        }
    }
}
