/*
 * Sends error and info text to one named logger, passing each message as the argument of a %s
 * pattern; init sets up the logger factory with a default config.
 */
package com.didi.webx.util

import android.content.Context
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerConfig
import com.didi.sdk.logging.LoggerFactory

object LogUtils {
    private val logger: Logger = LoggerFactory.getLogger("webx-nasdk")

    fun fe(error: String) {
        logger.error("%s", error)
    }

    fun fi(info: String) {
        logger.info("%s", info)
    }

    fun init(context: Context) {
        LoggerFactory.init2(context, LoggerConfig.newBuilder().build())
    }
}
