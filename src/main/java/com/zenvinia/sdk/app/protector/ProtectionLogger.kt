/*
 * Routes the Protection library's debug, info and error messages into LogUtil, each marked with
 * "Protection_tag".
 */
package com.zenvinia.sdk.app.protector

import com.didi.soda.protection.Protection
import com.zenvinia.sdk.util.LogUtil

/**
 * 自定义日志
 */
class ProtectionLogger : Protection.ILogger {

    override fun debug(message: String) {
        LogUtil.debug("Protection_tag", message)
    }

    /**
     * Unlike debug, info and error put the tag at the start of the message text.
     */
    override fun info(message: String) {
        LogUtil.info("Protection_tag:$message")
    }

    override fun error(message: String) {
        LogUtil.error("Protection_tag:$message")
    }
}
