package com.didi.sdk.keyreport.media.mediaplayer.videocache.logger

import java.util.Date

/**
 * Log sink of the video cache, by level; [LoggerFactory] writes the lines to the POI log.
 */
interface Logger {
    fun debug(msg: String)

    fun info(msg: String)

    fun warn(msg: String)

    fun warn(msg: String, add: String)

    fun warn(msg: String, date: Date, path: String)

    fun warn(msg: String, e: Exception)

    fun error(msg: String)

    fun error(msg: String, e: Exception)

    fun error(msg: String, e: Throwable)
}
