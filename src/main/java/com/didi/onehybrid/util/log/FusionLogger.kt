package com.didi.onehybrid.util.log

/**
 * Where the engine writes its log lines (the app gives one at init).
 */
interface FusionLogger {
    fun fusionLog(logger: String)
}
