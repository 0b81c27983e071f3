/*
 * Builds a tag from the level and the given tag, then sends the text to Protection.logger when one
 * is set. When it is not set, info and error fall back to SystemUtils.log at the matching Android
 * priority.
 */
package com.didi.soda.protection.log

import android.util.Log
import com.didi.sdk.apm.SystemUtils
import com.didi.soda.protection.Protection

/**
 * Logger
 *
 */
internal object PLogger
{
    // Unlike info and error, debug has no fallback, so debug text is dropped while
    // Protection.logger is null.
    fun debug(tag: String, message: String) {
        val tagN = "[DEBUG]PLogger.${tag}"
        val logger = Protection.logger
        if (logger != null) {
            logger.debug("$tagN, $message")
        }
    }

    fun info(tag: String, message: String) {
        val tagN = "[INFO]PLogger.${tag}"
        val logger = Protection.logger
        if (logger == null) {
            SystemUtils.log(Log.INFO, tagN, message, null)
        } else {
            logger.info("$tagN, $message")
        }
    }

    fun error(tag: String, message: String) {
        val tagN = "[ERROR]PLogger.${tag}"
        val logger = Protection.logger
        if (logger == null) {
            SystemUtils.log(Log.ERROR, tagN, message, null)
        } else {
            logger.error("$tagN, $message")
        }
    }
}
