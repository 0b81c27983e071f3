/*
 * Downloads a URL to a local file on the IO dispatcher. It builds a Retrofit DownloadService
 * rooted at the URL's scheme and authority, requests the path and query through it, and streams a
 * successful body into destinationPath/fileName via writeBodyToFile. It returns true once a
 * successful response is handled. A non-success status code or any thrown error is logged and
 * yields false, including write errors that writeBodyToFile rethrows.
 */
package com.didi.drn.download.pkg

import com.didi.drn.download.pkg.api.DownloadService
import com.didi.drn.download.pkg.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

object FileDownloader {

    /**
     * Copies the body in 4096-byte chunks, and a null body writes nothing. If the output file
     * cannot be opened, the body is closed here before rethrowing, because the finally block below
     * is not reached yet.
     */
    private fun writeBodyToFile(body: ResponseBody?, destinationPath: String, fileName: String) {
        if (body != null) {

            val file = File("$destinationPath/$fileName")
            val outputStream = try { FileOutputStream(file) } catch (e: IOException) { body.close(); throw e }
            val inputStream = body.byteStream()

            try {
                val buffer = ByteArray(4096)
                var read: Int
                // read returns -1 at end of stream, and each pass writes only the bytes actually
                // read.
                while (inputStream.read(buffer).also { read = it } != -1) {
                    outputStream.write(buffer, 0, read)
                }
                LogUtils.fi("DownloadSuccess, 文件下载成功：$destinationPath")
            } catch (e: IOException) {
                LogUtils.fe("DownloadError, " + "写入文件错误：" + e.message)
                throw e
            } finally {
                outputStream.close()
                inputStream.close()
            }

        }
    }

    /**
     * The whole call runs on Dispatchers.IO because execute() below blocks the thread.
     */
    suspend fun downloadFile(url: String, destinationPath: String, zipFileName: String): Boolean = withContext(Dispatchers.IO) {
        val retrofit: DownloadService = Retrofit.Builder()
            .baseUrl(URL(url).protocol + "://" + URL(url).authority)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(DownloadService::class.java)

        // 获取URL中的路径和查询部分
        val shortenedPath: String = URL(url).file

        val call = retrofit.downloadFile(shortenedPath)
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                val body = response.body()
                writeBodyToFile(body, destinationPath, zipFileName)
                true
            } else {
                LogUtils.fe("DownloadError, " + "服务器响应错误：" + response.code())
                false
            }
        } catch (e: Throwable) {
            LogUtils.fe("DownloadError, " + "下载失败：" + e.message)
            false
        }
    }
}
