/*
 * Adapts the Logger interface to PoiBaseBamaiLog by mapping each level to the matching log call
 * under one prefixed tag. getLogger returns a new instance on every call.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.logger

import com.sdk.poibase.PoiBaseBamaiLog

import java.util.Date

class LoggerFactory(tag: String) : Logger {
    val logTag = "视频缓存-${tag}"
    companion object {
       @JvmStatic
       fun getLogger(tag: String) : LoggerFactory {
           return LoggerFactory(tag)
       }
    }

    override fun debug(msg: String) {
        PoiBaseBamaiLog.d(logTag, msg)
    }

    override fun info(msg: String) {
        PoiBaseBamaiLog.i(logTag, msg)
    }

    override fun warn(msg: String) {
        PoiBaseBamaiLog.w(logTag, msg)
    }

    override fun warn(msg: String, add: String) {
        // Every "{}" is replaced, so "a {} b {}" with "x" becomes "a x b x".
        PoiBaseBamaiLog.w(logTag, msg.replace("{}", add))
    }

    override fun warn(msg: String, date: Date, path: String) {
        // The first "{}" gets the date's toString and the second gets the path; any further
        // placeholders are left as they are.
        PoiBaseBamaiLog.w(logTag, msg.replaceFirst("{}", date.toString()).replaceFirst("{}", path))
    }

    override fun error(msg: String) {
        PoiBaseBamaiLog.e(logTag, msg)
    }

    override fun error(msg: String, e: Exception) {
        // The exception is appended through its toString only, so no stack trace is logged.
        PoiBaseBamaiLog.e(logTag, "$msg Exception:$e")
    }

    override fun warn(msg: String, e: Exception) {
        PoiBaseBamaiLog.w(logTag, "$msg Exception:$e")
    }

    override fun error(msg: String, e: Throwable) {
        PoiBaseBamaiLog.e(logTag, "$msg Throwable:$e")
    }
}
