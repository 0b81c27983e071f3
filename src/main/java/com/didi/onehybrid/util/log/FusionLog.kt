/*
 * Builds one prefixed line from a tag and a message and hands it to the logger set by init. Before
 * init, every message is dropped.
 */
package com.didi.onehybrid.util.log

import kotlin.jvm.JvmStatic

object FusionLog {

    private var logger: FusionLogger? = null

    /**
     * Example: tag "Pool" and message "full" give "[ Fusion ] Pool : full". An empty tag gives "[
     * Fusion ]  : full".
     */
    private fun writeLog(tag: String, msg: String) {
        StringBuilder().apply {
            append("[ Fusion ] ")
            append(tag)
            append(" : ")
            append(msg)
        }.run {
            logger?.fusionLog(toString())
            clear()
        }
    }

    /**
     * 打印日志
     * @param tag String
     * @param message String
     */
    @JvmStatic
    fun log(tag: String = "", message: String = "") {
        writeLog(tag, message)
    }

    /**
     * 打印日志
     * @param message String
     */
    @JvmStatic
    fun log(message: String = "") {
        writeLog("", message)
    }

    fun init(fusionLogger: FusionLogger) {
        this.logger = fusionLogger
    }

}
