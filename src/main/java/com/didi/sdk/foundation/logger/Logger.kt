/*
 * Process-wide logger that forwards every LoggerI2 call unchanged to a delegate, by default a
 * SlaveLogger2. The single instance is created on first access to Logger.instance through a nested
 * holder object. initLoggerConfig must reach the delegate before any other call, because the
 * delegate reads that config.
 */
package com.didi.sdk.foundation.logger

class Logger private constructor(private val delegate: LoggerI2 = SlaveLogger2()) : LoggerI2 {

    private object Singleton {
        val LOGGER = Logger()
    }

    override fun initLoggerConfig(copy: LoggerConfig) {
        delegate.initLoggerConfig(copy)
    }
    
    override fun log(filename: String, msg: String?) {
        delegate.log(filename, msg)
    }

    override fun logError(filename: String, msg: String?) {
        delegate.logError(filename, msg)
    }

    override fun logInfo(filename: String, msg: String?) {
        delegate.logInfo(filename, msg)
    }


    override fun logDebugThrowable(filename: String, tag: String?, msg: String?, e: Throwable) {
        delegate.logDebugThrowable(filename, tag, msg, e)
    }


    override fun logInfoThrowable(filename: String, tag: String?, msg: String?, e: Throwable) {
        delegate.logInfoThrowable(filename, tag, msg, e)
    }


    override fun logErrorThrowable(filename: String, tag: String?, msg: String?, e: Throwable) {
        delegate.logErrorThrowable(filename, tag, msg, e)
    }


    companion object {
        /**
         * Each access returns the same Logger held by Singleton.
         */
        val instance: Logger get() = Singleton.LOGGER
    }
}
