/*
 * Persists web resources in a DiskLruCache under a directory named fusioncache, with a size limit
 * in megabytes taken from a toggle value that defaults to 150. The cache is opened at most once,
 * guarded by an atomic flag, by either init or the first getFormDisk call. Until then, writes and
 * deletes do nothing because the cache reference is null. Each entry has two files: file 0 is a
 * text record of status code, reason phrase, header count and headers, and file 1 holds the raw
 * body bytes. cacheToDisk writes that layout, and getFormDisk parses it back into a
 * CacheWebResource, returning null on any failure.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.content.Context
import android.text.TextUtils

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.business.function.cache.resource.CacheWebResource
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.toggle.ToggleUtils
import com.jakewharton.disklrucache.DiskLruCache

import java.util.concurrent.atomic.AtomicBoolean

import okio.buffer
import okio.sink
import okio.source

object DiskResourceCacheManager {

    /**
     * Volatile so a cache opened on one thread is seen by the others; it stays null if opening
     * threw or never ran.
     */
    @Volatile
    private var diskLruCache: DiskLruCache? = null
    /**
     * Set before the open is attempted, so a failed open is not retried and later calls find a
     * null cache.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Exceptions from opening are swallowed; every later call then returns early or yields null.
     */
    fun init(context: Context) {
        try {
            if (initialized.compareAndSet(false, true)) {
                openDiskCache(context)
            }
        } catch (e: Exception) {
        }
    }

    private fun openDiskCache(context: Context) {
        if (diskLruCache == null) {
            val diskCacheDir =
                Util.getDiskResourceCacheDir(context, "fusioncache")
            // The last factor is a Long, so the byte count is computed as a Long: 150 gives
            // 157286400 bytes.
            val maxLen = ToggleUtils.getApolloExperimentIntValue(
                "fusion_disk_control",
                "fusionCacheMaxLenM",
                150
            )
            FusionLog.log("mDiskLruCache  maxLen=" + maxLen + "* 1024 * 1024L")
            // DiskLruCache discards an existing cache whose journal records a different app
            // version or value count, so changing either argument clears stored entries.
            diskLruCache = DiskLruCache.open(
                diskCacheDir, 202206, 2,
                maxLen * 1024 * 1024L
            )
            FusionLog.log("DiskResourceCacheManage", "DiskResourceCacheManager is init finish")
        }
    }

    fun cacheToDisk(key: String, webResource: ICacheWebResource) {
        // A closed cache makes this a no-op; a null cache returns at the edit call below.
        if (diskLruCache != null && diskLruCache!!.isClosed) {
            FusionLog.log("mDiskLruCache  isClosed")
            return
        }
        var openEditor: DiskLruCache.Editor? = null
        try {
            // edit returns null while another edit of the same key is in progress, and throws for
            // keys outside DiskLruCache's allowed pattern, which lands in the catch.
            val editor = diskLruCache?.edit(key) ?: return
            openEditor = editor
            // 0 号文件存状态码、原因短语和响应头，1 号文件存响应体
            val outputStream = editor.newOutputStream(0)
            val statusBufferedSink = outputStream.sink().buffer().apply {
                // File 0 holds the status line, a reason line (empty when absent), the header
                // count, then one "name: value" line per header.
                writeUtf8(webResource.statusCode.toString())
                        .writeByte('\n'.toInt())
                (webResource.reasonPhrase ?: "").let {
                    writeUtf8(it)
                        .writeByte('\n'.toInt())
                }
                val responseHeaders = webResource.responseHeaders
                if (responseHeaders != null) {
                    writeDecimalLong(responseHeaders.size.toLong())
                        .writeByte('\n'.toInt())
                    val i = responseHeaders.iterator()
                    while (i.hasNext()) {
                        val entry = i.next()
                        writeUtf8("${entry.key}")
                            .writeUtf8(": ")
                            .writeUtf8(entry.value)
                            .writeByte('\n'.toInt())
                    }
                } else {
                    writeDecimalLong(0L)
                        .writeByte('\n'.toInt())
                }
                flush()
                close()
            }
            val bytesOutputStream = editor.newOutputStream(1)
            val bytesBufferedSink = bytesOutputStream.sink().buffer()
            val originBytes = webResource.originBytes
            // Only a non-empty body commits the entry; otherwise the edit is aborted, so a later
            // read of this key misses.
            if (originBytes != null && originBytes.isNotEmpty()) {
                bytesBufferedSink.apply {
                    write(originBytes)
                    flush()
                    editor.commit()
                }
            } else {
                editor.abort()
            }
            bytesBufferedSink.close()
        } catch (e: Exception) {
            FusionLog.log("cache to disk failed. cause by: " + e.message)
            try {
                // abortUnlessCommitted does nothing after a commit, so a failure while closing
                // still ends with the key removed.
                openEditor?.abortUnlessCommitted()
                diskLruCache?.remove(key)
            } catch (ignore: Exception) {

            }
        }
    }

    fun deleteFromDisk(key: String) {
        // && binds tighter than ||, so this returns when the cache is closed or when the key is
        // empty.
        if (diskLruCache != null && diskLruCache!!.isClosed || key.isEmpty()) {
            FusionLog.log("mDiskLruCache  isClosed or key is empty")
            return
        }
        try {
            diskLruCache?.remove(key)
        } catch (ignore: Throwable) {
        }
    }

    fun getFormDisk(key: String): CacheWebResource? {
        var openSnapshot: DiskLruCache.Snapshot? = null
        try {
            // Opens lazily for callers that never ran init; if the app context is null, the flag
            // is still set and the cache stays unopened.
            if (initialized.compareAndSet(false, true)) {
                FusionEngine.getAppContext()?.let { openDiskCache(it) }
            }
            if (diskLruCache != null && diskLruCache!!.isClosed) {
                return null
            }
            // Null when no committed entry exists for the key, which is reported as a miss.
            val snapshot = diskLruCache?.get(key) ?: return null
            openSnapshot = snapshot
            snapshot.getInputStream(0)?.let { input ->
                val source = input.source().buffer()
                // Kept as text until toInt below; a non-numeric status throws and the method
                // returns null.
                val statusCode = source.readUtf8LineStrict()
                val reasonPhrase = source.readUtf8LineStrict()
                var headerLines = source.readDecimalLong()
                val responseHeaders: MutableMap<String, String> = LinkedHashMap()
                // readDecimalLong 不消费换行，该行剩余内容若非空则已是一个响应头
                val line = source.readUtf8LineStrict()
                if (!TextUtils.isEmpty(line.trim { it <= ' ' })) {
                    val headerArray = parseHeader(line)
                    headerArray?.apply {
                        responseHeaders[first] = second
                    }
                    headerLines--
                }
                for (i in 0 until headerLines) {
                    val header = source.readUtf8LineStrict()
                    // Blank lines still consume a turn of the count.
                    if (!TextUtils.isEmpty(header)) {
                        val headerArray = parseHeader(header)
                        headerArray?.apply {
                            responseHeaders[first] = second
                        }
                    }
                }
                source.close()
                // The whole body is read into memory; a missing body stream closes the snapshot
                // and yields null.
                return snapshot.getInputStream(1)?.let { inputStream ->
                    CacheWebResource().also { resource ->
                        resource.setStatusCodeAndReasonPhrase(statusCode.toInt(), reasonPhrase)
                        resource.originBytes = inputStream.readBytes()
                        resource.setResponseHeaders(responseHeaders)
                        inputStream.close()
                    }
                } ?: run {
                    snapshot.close()
                    null
                }

            }

        } catch (e: Exception) {
            // Any read or parse failure closes the snapshot and falls through to null, so callers
            // see a miss.
            openSnapshot?.close()
        }
        return null
    }

    /**
     * Splits at the first colon only, so values may contain colons. The name is trimmed, but the
     * value keeps the leading space that cacheToDisk writes: Content-Type: text/html gives the
     * name Content-Type and the value " text/html".
     */
    fun parseHeader(header: String): Pair<String, String>? {
        val index = header.indexOf(":")
        if (index == -1) {
            return null
        }
        val key = header.substring(0, index)
        val value = header.substring(index + 1)
        return Pair(key.trim { it <= ' ' }, value)
    }
}
