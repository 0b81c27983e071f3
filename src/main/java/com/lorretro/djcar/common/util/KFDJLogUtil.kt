/*
 * Sends every log line to one SDK logger named "KFDJ" through a single private log method. Each
 * public overload calls it with an Android Log level. Lines are formatted as tag, message and an
 * empty trailing field. Only the ERROR level passes a throwable to the logger; the DEBUG overload
 * with a throwable folds the stack trace into the message text instead.
 */
package com.lorretro.djcar.common.util

import android.util.Log
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import kotlin.jvm.JvmStatic

object KFDJLogUtil {
    /**
     * Holds the tag, which stays an empty string unless a usable tag is given.
     */
    class TagInfo {
        var tag: String = ""
    }

    private fun log(level: Int, tag: String?, msg: String?, t: Throwable?) {
        // A null, empty or literal "null" message is dropped unless a throwable comes with it. For
        // example, i("null") logs nothing, but e(t) still logs.
        if ((msg.isNullOrEmpty() || msg == "null") && t == null) return
        val logger = LoggerFactory.getLogger("KFDJ")
        val tagInfo =
            TagInfo()
        // A null, empty or "null" tag leaves the tag empty. For example, a missing tag with msg
        // "hi" gives " hi ".
        if (!tag.isNullOrEmpty() && tag != "null") {
            tagInfo.tag = tag
        }
        // Levels other than these five, such as Log.ASSERT, fall into the else branch and are
        // dropped. No public overload passes such a level.
        when (level) {
            Log.VERBOSE -> {
                logger.trace("%s %s %s", tagInfo.tag, msg, "")
            }
            Log.DEBUG -> {
                logger.debug("%s %s %s", tagInfo.tag, msg, "")
            }
            Log.INFO -> {
                logger.info("%s %s %s", tagInfo.tag, msg, "")
            }
            Log.WARN -> {
                logger.warn("%s %s %s", tagInfo.tag, msg, "")
            }
            Log.ERROR -> {
                if (t == null) {
                    logger.error("%s %s %s", tagInfo.tag, msg, "")
                } else {
                    // The text is formatted first and the throwable is passed next to it. For
                    // e(t), the null message is formatted as "null", so the text is " null ".
                    logger.error(String.format("%s %s %s", tagInfo.tag, msg, ""), t)
                }
            }
            else -> {
            }
        }
    }

    @JvmStatic
    fun d(msg: String?) {
        log(Log.DEBUG, null, msg, null)
    }

    @JvmStatic
    fun e(msg: String) {
        log(Log.ERROR, null, msg, null)
    }

    @JvmStatic
    fun i(msg: String?) {
        log(Log.INFO, null, msg, null)
    }

    @JvmStatic
    fun v(msg: String?) {
        log(Log.VERBOSE, null, msg, null)
    }

    @JvmStatic
    fun w(msg: String?) {
        log(Log.WARN, null, msg, null)
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        log(Log.DEBUG, tag, msg, null)
    }

    @JvmStatic
    fun e(t: Throwable) {
        log(Log.ERROR, null, null, t)
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        log(Log.INFO, tag, msg, null)
    }

    @JvmStatic
    fun v(tag: String, msg: String?) {
        log(Log.VERBOSE, tag, msg, null)
    }

    @JvmStatic
    fun w(tag: String, msg: String?) {
        log(Log.WARN, tag, msg, null)
    }

    @JvmStatic
    fun d(tag: String, msg: String?, t: Throwable) {
        // The stack trace becomes part of the message, and the throwable argument is null, so the
        // DEBUG branch prints it as plain text. trimIndent strips the shared leading indentation
        // of the lines.
        log(
            Log.DEBUG,
            tag,
            """
     ${msg}
     ${
                Log.getStackTraceString(t)
            }
        """.trimIndent(),
            null
        )
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        log(Log.ERROR, tag, msg, null)
    }

    @JvmStatic
    fun e(msg: String, t: Throwable?) {
        log(Log.ERROR, null, msg, t)
    }

    @JvmStatic
    fun e(tag: String, msg: String?, t: Throwable?) {
        log(Log.ERROR, tag, msg, t)
    }
}
