package com.draberio.bundle.manager.util

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

object LogUtils {

    @JvmStatic
    var sLogger: Logger = LoggerFactory.getLogger("DRN-Bundle")
        internal set

    /**
     * 打印错误日志
     * @param error 错误信息
     */
    fun fe(error: String) {
        // The message is passed as an argument to "%s", so a '%' inside it is printed as text
        // rather than read as a format specifier.
        sLogger.error("%s", error)
    }

    /**
     * 打印信息相关的日志
     * @param info 日志内容
     */
    fun fi(info: String) {
        sLogger.info("%s", info)
    }


    /**
     * 打印错误日志
     * @param tag 日志标签
     * @param error 错误信息
     */
    fun fe(tag:String, error: String) {
        sLogger.error("%s, %s", tag, error)
    }

    /**
     * 打印信息相关的日志
     * @param tag 日志标签
     * @param info 日志内容
     */
    fun fi(tag:String, info: String) {
        sLogger.info("%s, %s", tag, info)

    }

    /**
     * Debug-level log.
     */
    fun logDebug(msg: String) {
        sLogger.debug("%s", msg)
    }
}
