/*
 * Sends debug, info and error messages to one named logger from LoggerFactory, with the tag and
 * two spaces in front of each message; one error overload also passes a throwable.
 */
package com.didiglobal.lolly.utils

import com.didi.sdk.logging.LoggerFactory

object Logger {
    private val logger = LoggerFactory.getLogger("Carrot_Lolly", "Carrot_Log")

    fun d(tag: String, content: String) {
        logger.debug("$tag  " + content)
    }

    fun e(tag: String, content: String) {
        logger.error("$tag  " + content)
    }

    fun i(tag: String, content: String) {
        logger.info("$tag  " + content)
    }

    fun e(tag: String, content: String, t: Throwable?) {
        logger.error("$tag  $content", t)
    }
}
