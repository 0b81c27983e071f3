/*
 * Routes module log lines either to SystemUtils.log under the tag startup-init or, when not in
 * debug mode, to a LoggerFactory logger of the same name.
 */
package com.didi.sdk.app.initialize.idle

import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

/**
 * 专门打印当前模块的日志
 * 1）DEBUG模式下面则直接使用logCat打印
 * 2）非DEBUG模式下面使用sdK的DiDiLogger判断是否打印
 */
class DefferTaskLogger(private val isDebug: Boolean = false) {

    /** 打印 Info 日志 */
    fun i(tag: String, msg: String) {
        if (isDebug) {
            SystemUtils.log(4, "startup-init", "$tag--$msg", null)
        } else {
            logger.info("$tag----$msg")
        }
    }

    /** 打印 Error 日志 */
    fun e(tag: String, msg: String) {
        if (isDebug) {
            SystemUtils.log(6, "startup-init", "$tag--$msg", null)
        } else {
            logger.error("$tag----$msg")
        }
    }

    /**
     * Declared after the methods but initialized during construction, so it is ready before i or e
     * can be called.
     */
    private val logger: Logger = LoggerFactory.getLogger("startup-init")
}
