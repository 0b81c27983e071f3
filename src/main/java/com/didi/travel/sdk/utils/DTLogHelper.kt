/*
 * Sends SDK log lines to a single logger tagged "DTravelSDK" at error, info or warn level.
 * setWriteFile turns all three on or off together, and output is on by default.
 */
package com.didi.travel.sdk.utils

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

object DTLogHelper {
    private val logger: Logger = LoggerFactory.getLogger("DTravelSDK")
    private var writeFile = true

    fun logfe(log: String) {
        if (!writeFile) return
        logger.error("%s", log)
    }

    fun logfi(log: String) {
        if (!writeFile) return
        logger.info("%s", log)
    }

    fun logfw(log: String) {
        if (!writeFile) return
        logger.warn("%s", log)
    }

    fun setWriteFile(isWriteFile: Boolean) {
        this.writeFile = isWriteFile
    }

}
