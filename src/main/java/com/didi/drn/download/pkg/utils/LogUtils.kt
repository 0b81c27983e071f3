/*
 * Wraps one logger named "DRN-Bundle-Download" with short error and info helpers; the two-argument
 * forms join the tag and the message with a comma.
 */
package com.didi.drn.download.pkg.utils

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

object LogUtils {
    private val logger: Logger = LoggerFactory.getLogger("DRN-Bundle-Download")

    fun fe(error: String) {
        logger.error("%s", error)
    }
    fun fi(info: String) {
        logger.info("%s", info)
    }
    fun fe(tag: String, error: String) {
        logger.error("%s, %s", tag, error)
    }

    fun fi(tag: String, info: String) {
        logger.info("%s, %s", tag, info)
    }
}
