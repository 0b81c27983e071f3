/*
 * Writes log lines through LoggerFactory on background tasks, gated by the LoggerConfig set in
 * initLoggerConfig, which must run before any logging call. Plain log calls are batched per
 * filename in logBuffer. logError, logInfo and the throwable calls each write one entry at a
 * numeric level that printLogFor maps to a LoggerFactory call. Every write path returns early when
 * the config says logging is off.
 */
package com.didi.sdk.foundation.logger

import androidx.annotation.RestrictTo
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.logging.util.Supplier

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class SlaveLogger :  LoggerI {

    /**
     * Pending entries from log, all for bufferFilename; emptied on each batch write or filename
     * switch.
     */
    private val logBuffer: ArrayList<String> = ArrayList()

    private var bufferFilename: String? = null

    /**
     * Stays null until initLoggerConfig runs; every logging path dereferences it with !!, so
     * logging before that throws.
     */
    private var loggerConfig: LoggerConfig? = null

    override fun initLoggerConfig(copy: LoggerConfig) {
        loggerConfig = copy

        //使用外部的参数
        LoggerFactory.a(Supplier { copy.getLogDir() })
    }

    override fun log(filename: String, msg: String?) {
        val concatMsg = "@$msg"
        // With logging off, the message goes to log2sd, which also returns at once, so nothing is
        // buffered.
        if (!loggerConfig!!.isLoggable()) {
            log2sd(filename, concatMsg)
            return
        }

        val previousFilename = bufferFilename
        // A filename switch first writes the old file's leftovers. For example, 3 entries for
        // a.log followed by a call for b.log write those 3 to a.log and start b.log's buffer at
        // one entry.
        if (previousFilename != null && previousFilename != filename && logBuffer.isNotEmpty()) {
            log2sd(previousFilename, logBuffer.joinToString("") { "$it\n" })
            logBuffer.clear()
        }
        bufferFilename = filename

        // buffer log msg, written out every 10 entries
        logBuffer.add(concatMsg)
        // Entries are written in batches: the 10th, 20th and later entries each flush the whole
        // buffer as newline-joined lines. Entries after the last multiple of ten stay buffered
        // until a later call reaches the next one, or a call with another filename writes them
        // under their own filename.
        if (logBuffer.size % 10 == 0) {
            val logs = StringBuilder()
            for (log in logBuffer) {
                logs.append(log).append("\n")
            }

            logBuffer.clear()

            log2sd(filename, logs.toString())

        }
    }

    override fun logError(filename: String, msg: String?) {
        val concatMsg = "@$msg"
        log2sd(filename, concatMsg, 4)
    }

    override fun logInfo(filename: String, msg: String?) {
        val concatMsg = "@$msg"
        log2sd(filename, concatMsg, 2)
    }

    override fun logDebugThrowable(filename: String, tag: String?, msg: String?, e: Throwable) {
        log2sd(filename, tag, msg, e, 1)
    }

    override fun logInfoThrowable(filename: String, tag: String?, msg: String?, e: Throwable) {
        log2sd(filename, tag, msg, e, 2)
    }

    /**
     * 错误的
     */
    override fun logErrorThrowable(filename: String, tag: String?, msg: String?, e: Throwable) {
        log2sd(filename, tag, msg, e, 4)
    }

    // log2sd msg with throwable
    private fun log2sd(filename: String, tag: String?, msg: String?, e: Throwable, logLevel: Int = 0) {
        if (!loggerConfig!!.isLoggable()) {
            return
        }

        // The message is built inside the task, so the throwable's localizedMessage is read on the
        // background thread.
        MyAsyncTask {
            printLogFor(filename, buildLogMessage(tag, msg, e), logLevel)
        }.invokeAsync()
    }

    private fun buildLogMessage(tag: String?, msg: String?, e: Throwable?): String {
        val errorMsg = getErrorMessage(e)
        val concatMsg = StringBuilder()
        concatMsg.append("$tag@").append(msg ?: "")
        concatMsg.append("@").append(errorMsg)
        // If e has a message the result is tag@msg@error; otherwise it is tag@msg@, with a null
        // msg as empty, e.g. tag T, msg null and an exception with no message give T@@.
        return errorMsg?.let { concatMsg.toString() } ?: "$tag@${msg ?: ""}@"
    }

    private fun getErrorMessage(e: Throwable?) = e?.localizedMessage

    /**
     * log uses the default level 0, which printLogFor handles the same way as level 1.
     */
    private fun log2sd(filename: String, concatMsg: String, logLevel: Int = 0) {
        if (!loggerConfig!!.isLoggable()) {
            return
        }

        MyAsyncTask {
            printLogFor(filename, concatMsg, logLevel)
        }.invokeAsync()
    }

    // picks the LoggerFactory call that matches the numeric log level
    private fun printLogFor(filename: String, concatMsg: String, logLevel: Int) {
        // Level 3 is not passed by any method in this class, and any level outside 0 to 4 takes
        // the same call as level 2.
        when (logLevel) {
            0, 1 -> LoggerFactory.a(filename).a(concatMsg)
            2 -> LoggerFactory.a(filename).b(concatMsg)
            3 -> LoggerFactory.a(filename).d(concatMsg)
            4 -> LoggerFactory.a(filename).e(concatMsg)
            else -> LoggerFactory.a(filename).b(concatMsg)
        }
    }

    companion object

}
