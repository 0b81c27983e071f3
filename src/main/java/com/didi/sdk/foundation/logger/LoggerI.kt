/*
 * Logging contract made of a config call, plain-message calls keyed by filename, and throwable
 * calls that add a tag and an optional message at debug, info or error level.
 */
package com.didi.sdk.foundation.logger

interface LoggerI {

    fun initLoggerConfig(copy: LoggerConfig)

    fun log(filename: String, msg: String?)

    fun logError(filename: String, msg: String?)

    fun logInfo(filename: String, msg: String?)


    fun logDebugThrowable(filename: String, tag: String?, msg: String? = null, e: Throwable)


    fun logInfoThrowable(filename: String, tag: String?, msg: String? = null, e: Throwable)


    /**
     * 错误的
     */
    fun logErrorThrowable(filename: String, tag: String?, msg: String? = null, e: Throwable)


}
