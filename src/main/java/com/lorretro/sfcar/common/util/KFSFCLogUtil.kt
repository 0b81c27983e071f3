/*
 * Sends tagged and untagged log calls at five Android Log levels to one LoggerFactory logger.
 * Every public overload funnels into printLog, which drops empty calls, normalises the tag and
 * picks the logger method by level. Only the ERROR path passes a throwable on.
 */
package com.lorretro.sfcar.common.util

import android.util.Log
import com.didi.sdk.logging.LoggerFactory

object KFSFCLogUtil {

    class TagInfo {
        var tag = ""
    }

    /**
     * A message that is null, empty or the literal text "null" counts as absent, but the call
     * still logs when a throwable is given. Level values other than the five Log constants match
     * no branch and log nothing.
     */
    private fun printLog(type: Int, tag: String?, msg: String?, tr: Throwable?) {
        // 日志内容不空 或 日志内容为空，但是throwable 不空
        if ((!msg.isNullOrEmpty() && msg != "null") || tr != null) {
            val logger = LoggerFactory.getLogger("KFSFCar", "KfLog")
            val content = ""
            val tagInfo = TagInfo()
            // Null, empty or "null" tags keep the empty default from TagInfo.
            if (!tag.isNullOrEmpty() && tag != "null") {
                tagInfo.tag = tag
            }
            when (type) {
                Log.VERBOSE -> logger.trace("%s %s %s", tagInfo.tag, msg, content)
                Log.DEBUG -> logger.debug("%s %s %s", tagInfo.tag, msg, content)
                Log.INFO -> logger.info("%s %s %s", tagInfo.tag, msg, content)
                Log.WARN -> logger.warn("%s %s %s", tagInfo.tag, msg, content)
                Log.ERROR -> if (tr == null) {
                    logger.error("%s %s %s", tagInfo.tag, msg, content)
                } else {
                    logger.error(String.format("%s %s %s", tagInfo.tag, msg, content), tr)
                }
            }
        }
    }

    @JvmStatic
    fun v(tag: String, msg: String?) {
        printLog(Log.VERBOSE, tag, msg, null)
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        printLog(Log.DEBUG, tag, msg, null)
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        printLog(Log.INFO, tag, msg, null)
    }

    @JvmStatic
    fun w(tag: String, msg: String?) {
        printLog(Log.WARN, tag, msg, null)
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        printLog(Log.ERROR, tag, msg, null)
    }


    @JvmStatic
    fun e(tag: String, msg: String?, tr: Throwable?) {
        printLog(Log.ERROR, tag, msg, tr)
    }

    @JvmStatic
    fun e(tr: Throwable) {
        // With msg null, String.format prints the middle slot as the text null, next to an empty
        // tag.
        printLog(Log.ERROR, null, null, tr)
    }

    @JvmStatic
    fun e(msg: String, tr: Throwable?) {
        printLog(Log.ERROR, null, msg, tr)
    }

    @JvmStatic
    fun v(msg: String?) {
        printLog(Log.VERBOSE, null, msg, null)
    }

    @JvmStatic
    fun d(msg: String?) {
        printLog(Log.DEBUG, null, msg, null)
    }

    @JvmStatic
    fun i(msg: String?) {
        printLog(Log.INFO, null, msg, null)
    }

    @JvmStatic
    fun w(msg: String?) {
        printLog(Log.WARN, null, msg, null)
    }

    @JvmStatic
    fun e(msg: String) {
        printLog(Log.ERROR, null, msg, null)
    }

    @JvmStatic
    fun d(tag: String, msg: String?, tr: Throwable) {
        // msg and the stack trace text become one multi-line message. DEBUG gets no throwable, so
        // the trace survives only as text.
        val message = """
     $msg
     ${Log.getStackTraceString(tr)}
            """.trimIndent()
        printLog(Log.DEBUG, tag, message, null)
    }

}
