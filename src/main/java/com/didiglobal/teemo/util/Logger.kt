/*
 * Forwards debug, info and error messages to one logger obtained from LoggerFactory with two fixed
 * names. The tag overloads join tag and content with two spaces. The error overloads can pass
 * along a throwable, which may be null. The single-argument debug overload puts a space in front
 * of the content.
 */
package com.didiglobal.teemo.util

import com.didi.sdk.logging.LoggerFactory

object Logger  {

    private val logger = LoggerFactory.getLogger("Teemo","Carrot_Log")
    @JvmStatic
    fun d(content: String) {
        logger.debug(" $content")
    }

    @JvmStatic
    fun e(content: String, throwable: Throwable?) {
        logger.error("$content", throwable)
    }

    @JvmStatic
    fun i(content: String) {
        logger.info("$content")
    }

    @JvmStatic
    fun e(tag: String, content: String) {
        logger.error("$tag  $content")
    }

    @JvmStatic
    fun i(tag: String, content: String) {
        logger.info("$tag  $content")
    }

    @JvmStatic
    fun d(tag: String, content: String) {
        logger.debug("$tag  $content")
    }

    @JvmStatic
    fun e(tag: String, content: String, throwable: Throwable?) {
        logger.error("$tag  $content", throwable)
    }
}
