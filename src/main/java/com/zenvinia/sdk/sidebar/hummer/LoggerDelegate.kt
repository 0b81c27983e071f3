/*
 * Implements the dynamic library's log interface on top of a Logger named "dynamic-render->". Each
 * level maps to the matching Logger method, and the tag, message and throwable are written into
 * one line. A null argument shows up as the text "null".
 */
package com.zenvinia.sdk.sidebar.hummer

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.lorretro.libdynamic.log.DynamicLogger

class LoggerDelegate : DynamicLogger.LogDelegate {
    private val logger: Logger = LoggerFactory.getLogger("dynamic-render->")
    override fun d(tag: String?, msg: String?, tr: Throwable?) {
        logger.debug("tag:${tag} msg:${msg} tr:${tr} ")
    }

    override fun e(tag: String?, msg: String?, tr: Throwable?) {
        logger.error("tag:${tag} msg:${msg} tr:${tr} ")
    }

    override fun i(tag: String?, msg: String?, tr: Throwable?) {
        logger.info("tag:${tag} msg:${msg} tr:${tr} ")
    }

    override fun w(tag: String?, msg: String?, tr: Throwable?) {
        logger.warn("tag:${tag} msg:${msg} tr:${tr} ")
    }
}
