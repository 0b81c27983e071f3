/*
 * Implements IHttpAdapter on an RpcClient for the "http" scheme, obtained from the app context
 * held by DownloadMgr. download issues a GET and streams a successful body into the target file.
 * sendRequest turns paramMap into headers, attaches a body for POST, PATCH or PUT, and buffers a
 * successful body into Response.originalData. Both methods call onHttpStart before enqueuing the
 * call asynchronously and report a cumulative byte count while reading. Each callback then ends
 * with a single onHttpFinish carrying a Response. Transport and read errors set errorCode to
 * -9977, while an unsuccessful status sets only errorMsg.
 */
package com.didichuxing.pkg.download.http

import android.text.TextUtils
import com.didichuxing.foundation.gson.GsonFormSerializer
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.HttpBody
import com.didichuxing.foundation.net.http.HttpEntity
import com.didichuxing.foundation.net.http.HttpMethod
import com.didichuxing.foundation.net.rpc.http.HttpRpc
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcClient
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.pkg.download.core.DownloadMgr
import com.didichuxing.pkg.download.log.LogUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * desc: rpc Adpter 适配器
 */
class OfflinePkgHttpAdapter : IHttpAdapter {

    /**
     * Built once per adapter; each call derives its own client through newBuilder().build().
     */
    private val rpcClient: RpcClient<HttpRpcRequest, HttpRpcResponse> = RpcServiceFactory(DownloadMgr.appContext)
        .getRpcClient(
            "http"
        )

    override fun download(url: String, file: File, onHttpListener: IHttpAdapter.OnHttpListener?) {
        val builder = rpcClient.newBuilder()
        val httpRpcRequest = HttpRpcRequest.Builder().get(url).build()
        // Runs on the caller's thread before the call is queued, so it always precedes
        // onHttpFinish.
        onHttpListener?.onHttpStart()
        builder.build().newRpc(httpRpcRequest).enqueue(object : HttpRpc.Callback {
            override fun onFailure(httpRpcRequest: HttpRpcRequest, e: IOException?) {
                val offlineResponse = Response()
                // With no HTTP status available, statusCode carries the same code as errorCode;
                // errorMsg stays null when no exception is given.
                val errorCode = -9977
                offlineResponse.statusCode = errorCode.toString()
                offlineResponse.errorCode = errorCode.toString()
                if (e != null) {
                    offlineResponse.errorMsg = e.message
                }
                onHttpListener?.onHttpFinish(offlineResponse)
                LogUtils.log("OfflinePkgHttpAdapter download onFailure", e)
            }

            override fun onSuccess(httpRpcResponse: HttpRpcResponse) {
                val offlineResponse = Response()
                offlineResponse.statusCode = httpRpcResponse.status.toString()
                // A status that isSuccessful rejects sets errorMsg to the reason phrase, or to the
                // status text when the reason is empty, and writes no file. For example, a 404
                // with an empty reason gives errorMsg "404" and no errorCode.
                if (!httpRpcResponse.isSuccessful) {
                    offlineResponse.errorMsg =
                        if (TextUtils.isEmpty(httpRpcResponse.reason)) offlineResponse.statusCode else httpRpcResponse.reason
                } else {
                    // A failed write can leave a partial file, so it is deleted. statusCode still
                    // holds the success status here, so errorCode is what marks the failure.
                    try {
                        //写到文件中
                        setStreamToFile(httpRpcResponse, file, onHttpListener)
                    } catch (e: Exception) {
                        LogUtils.log("OfflinePkgHttpAdapter download Http parse data error", e)
                        val errorCode = -9977
                        offlineResponse.errorCode = errorCode.toString()
                        offlineResponse.errorMsg = e.message
                        //删除生成的文件
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                }

                // Reached on every branch; on success the file has already been written, flushed
                // and closed.
                onHttpListener?.onHttpFinish(offlineResponse)
            }
        })
    }

    override fun sendRequest(request: Request, onHttpListener: IHttpAdapter.OnHttpListener?) {
        val builder = rpcClient.newBuilder()
        val httpRpcRequestBuilder = HttpRpcRequest.Builder()

        // Every entry is sent as a request header, including cityid and token from HttpHandle and
        // any Content-Type key that parsePostRequestParams reads later.
        request.paramMap?.let {
            for ((key, value) in it) {
                httpRpcRequestBuilder.addHeader(key, value)
            }
        }

        // Only the exact strings POST, PATCH and PUT get a body. Any other value, including a
        // lowercase spelling, falls back to GET and ignores the body.
        when (request.method) {
            POST -> httpRpcRequestBuilder.post(request.url, parsePostRequestParams(request))
            "PATCH" -> httpRpcRequestBuilder.setUrl(request.url).setMethodAndEntity(HttpMethod.PATCH, parsePostRequestParams(request))
            "PUT" -> httpRpcRequestBuilder.setUrl(request.url).setMethodAndEntity(HttpMethod.PUT, parsePostRequestParams(request))
            else -> httpRpcRequestBuilder.get(request.url)
        }

        val httpRpcRequest = httpRpcRequestBuilder.build()
        onHttpListener?.onHttpStart()
        builder.build().newRpc(httpRpcRequest).enqueue(object : HttpRpc.Callback {
            override fun onSuccess(httpRpcResponse: HttpRpcResponse) {
                val offlineResponse = Response()
                offlineResponse.statusCode = httpRpcResponse.status.toString()
                // Unsuccessful statuses are handled as in download. On success the body is read
                // fully into memory and no file is involved.
                if (!httpRpcResponse.isSuccessful) {
                    offlineResponse.errorMsg =
                        if (TextUtils.isEmpty(httpRpcResponse.reason)) offlineResponse.statusCode else httpRpcResponse.reason
                } else {
                    // readInputStreamAsBytes logs and rethrows read errors, so they reach this
                    // catch and set errorCode, as does an IOException from closing the stream.
                    try {
                        val data: HttpEntity = httpRpcResponse.entity
                        offlineResponse.originalData =
                            readInputStreamAsBytes(data.content, onHttpListener)
                    } catch (e: Exception) {
                        LogUtils.log("OfflinePkgHttpAdapter sendRequest Http parse data error", e)
                        val errorCode = -9977
                        offlineResponse.errorCode = errorCode.toString()
                        offlineResponse.errorMsg = e.message
                    }

                }

                onHttpListener?.onHttpFinish(offlineResponse)
            }

            override fun onFailure(httpRpcRequest: HttpRpcRequest, e: IOException?) {
                val offlineResponse = Response()
                val errorCode = -9977
                offlineResponse.statusCode = errorCode.toString()
                offlineResponse.errorCode = errorCode.toString()
                if (e != null) {
                    offlineResponse.errorMsg = e.message
                }
                onHttpListener?.onHttpFinish(offlineResponse)
                LogUtils.log("OfflinePkgHttpAdapter sendRequest onFailure", e)
            }
        })
    }

    /**
     * 创建HttpBody
     * @param request request
     * @return HttpBody
     */
    private fun parsePostRequestParams(request: Request): HttpBody? {
        // With no body, null is passed as the entity for POST, PATCH and PUT.
        if (request.body == null) {
            return null
        }

        var contentType: String? = null

        val paramMap = request.paramMap
        if (paramMap != null) {
            // Only these two spellings of the header key are checked. Any other casing is not
            // found, and the type then defaults to JSON.
            contentType = paramMap["Content-Type"]
            if (TextUtils.isEmpty(contentType)) {
                contentType = paramMap["content-type"]
            }
        }

        if (TextUtils.isEmpty(contentType)) {
            contentType = "application/json"
        }

        return object : HttpBody() {

            override fun getContentType(): MimeType {
                return MimeType.parse(contentType)
            }

            override fun getContent(): InputStream? {
                var inputStream: InputStream? = null
                // The form serializer is used only when the value exactly matches the form type.
                // Anything else, including a JSON type with a charset parameter, goes through the
                // JSON serializer. A serialization error is logged and yields a null stream, and
                // each call to getContent serializes the body again.
                if ("application/x-www-form-urlencoded" == contentType) {
                    try {
                        inputStream = GsonFormSerializer().serialize(request.body)
                    } catch (e: Exception) {
                        LogUtils.log("OfflinePkgHttpAdapter parsePostRequestParams error", e)
                    }

                } else {
                    try {
                        inputStream = GsonSerializer().serialize(request.body)
                    } catch (e: Exception) {
                        LogUtils.log("OfflinePkgHttpAdapter parsePostRequestParams error", e)
                    }

                }
                return inputStream
            }

            /**
             * Nothing is held open here; streams returned by getContent are not tracked.
             */
            override fun close() = Unit
        }
    }

    /**
     * 读取流中byte
     * @param inputStream InputStream
     * @return ByteArray?
     */
    private fun readInputStreamAsBytes(
        inputStream: InputStream?,
        onHttpListener: IHttpAdapter.OnHttpListener?
    ): ByteArray? {
        var result: ByteArray? = null
        if (inputStream != null) {
            var outputStream: ByteArrayOutputStream? = null
            try {
                outputStream = ByteArrayOutputStream()
                // The running total is reported after each chunk. For example, a 5000-byte body
                // read in full 2048-byte chunks reports 2048, 4096 and then 5000.
                val buffer = ByteArray(2048)
                var length: Int
                var sumLength = 0
                while (inputStream.read(buffer, 0, buffer.size).also { length = it } != -1) {
                    outputStream.write(buffer, 0, length)
                    sumLength += length
                    onHttpListener?.onHttpResponseProgress(sumLength)
                }
                outputStream.flush()
                result = outputStream.toByteArray()
            } catch (e: Exception) {
                LogUtils.log("OfflinePkgHttpAdapter readInputStreamAsBytes error", e)
                throw e
            } finally {
                // Both streams are closed even when reading fails. The result is null when the
                // input is null.
                outputStream?.close()
                inputStream.close()
            }
        }
        return result
    }

    /**
     * 将响应流写入文件
     * @param httpRpcResponse HttpRpcResponse
     * @param file 目标文件
     */
    private fun setStreamToFile(
            httpRpcResponse: HttpRpcResponse,
            file: File,
            onHttpListener: IHttpAdapter.OnHttpListener?
    ) {
        // Any exception propagates to download's onSuccess, which deletes the file and sets
        // errorCode.
        val content = httpRpcResponse.entity.content
        val bytes = ByteArray(4096)
        var length = 0
        var sumLength = 0
        // The file is opened, creating or truncating it, before the body is checked, so a null
        // body leaves an empty file that still counts as success.
        val fio = FileOutputStream(file)
        try {
            if (content != null) {
                // Reads 4096 bytes at a time and reports the cumulative byte count, not the size
                // of each chunk.
                while (content.read(bytes).apply { length = this } != -1) {
                    fio.write(bytes, 0, length)
                    sumLength += length
                    onHttpListener?.onHttpResponseProgress(sumLength)
                }
            }
            fio.flush()
        } finally {
            // Both streams are closed whether the copy finishes or throws.
            content?.close()
            fio.close()
        }
    }

    companion object {
        /**
         * Shared with HttpHandle, so the method it sets matches the POST branch in sendRequest
         * exactly.
         */
        const val POST = "POST"
    }
}
