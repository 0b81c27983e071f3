package com.didi.onehybrid.util.log

/**
 * Declares no members, so any class can implement it without adding methods.
 */
interface FusionLogger {
    fun fusionLog(logger: String)
}
