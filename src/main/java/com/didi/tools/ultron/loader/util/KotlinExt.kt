package com.didi.tools.ultron.loader.util

import com.didi.tools.ultron.loader.Reporter
import com.didi.tools.ultron.loader.SoLoader
import java.io.Closeable
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.jpountz.xxhash.XXHashFactory

inline fun <T : Closeable?> T.closeQuietly() {
    try {
        this?.close()
    } catch (ignored: Exception) {
    }
}


fun InputStream.getFileHashByXxHash(): String {
    return use {
        val hasher = XXHashFactory.safeInstance().newStreamingHash64(0)
        val buffer = ByteArray(8192)
        while (true) {
            val read = it.read(buffer)
            if (read == -1) {
                break
            }
            hasher.update(buffer, 0, read)
        }
        it.close()
        hasher.value.toString()
    }
}

/** The same hash, called with the stream as an argument. */
@JvmName("fileHashByXxHashOf")
fun getFileHashByXxHash(input: InputStream): String = input.getFileHashByXxHash()

val Long.s: Long
    get() = TimeUnit.SECONDS.toMillis(this)

val Int.s: Int
    get() = TimeUnit.SECONDS.toMillis(this.toLong()).toInt()


inline fun <T : Closeable, R> T.runAutoClose(block: (T) -> R): R {
    val result = block(this)
    close()
    return result
}


internal fun reportLoadSuccess(
    reporter: Reporter?,
    libraryName: String,
    processTime: Long,
    startTime: Long
) {
    reporter?.run {
        GlobalScope.launch {
            report(
                SoLoader.eventKey,
                mapOf(
                    "event" to "success",
                    "lib" to libraryName,
                    "start" to processTime.toString(),
                    "time" to (System.currentTimeMillis() - startTime).toString()
                )
            )
        }
    }
}

internal fun reportLoadStart(reporter: Reporter?, libraryName: String, processTime: Long) {
    reporter?.run {
        GlobalScope.launch {
            report(
                SoLoader.eventKey,
                mapOf(
                    "event" to "start",
                    "lib" to libraryName,
                    "start" to processTime.toString()
                )
            )
        }
    }
}

internal fun reportLoadFailure(
    reporter: Reporter?,
    libraryName: String,
    throwable: Throwable,
    processTime: Long
) {
    reporter?.run {
        GlobalScope.launch {
            report(
                SoLoader.eventKey,
                mapOf(
                    "event" to "failure",
                    "lib" to libraryName,
                    "start" to processTime.toString(),
                    "info" to (throwable.message ?: throwable.toString())
                )
            )
        }
    }
}

internal fun reportDownloadSoInfo(
    reporter: Reporter?,
    libraryName: String,
    costTime: Long,
    downloadStatus: String,
    retryCount: Int,
    throwable: Throwable?
) {
    reporter?.run {
        GlobalScope.launch {
            val map = mutableMapOf(
                "event" to "download",
                "lib" to libraryName,
                "cost_time" to costTime.toString() + "",
                "download_status" to downloadStatus,
                "retry_count" to retryCount.toString()
            )
            if (throwable != null) map["info"] = throwable.message ?: throwable.toString()
            report(SoLoader.eventKey, map)
        }
    }

}
