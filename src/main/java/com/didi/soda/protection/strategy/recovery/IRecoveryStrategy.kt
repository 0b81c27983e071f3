package com.didi.soda.protection.strategy.recovery

/**
 * One recovery step (clearing caches, files, resetting) that a downgrade strategy runs.
 */
interface IRecoveryStrategy {
    fun getName(): String

    fun execute()
}
