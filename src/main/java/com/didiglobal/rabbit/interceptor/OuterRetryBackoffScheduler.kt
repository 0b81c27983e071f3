package com.didiglobal.rabbit.interceptor

import kotlin.random.Random

/**
 * Default waiting used by [OuterRetryPolicyInterceptor] between outer rounds: a blocking sleep,
 * and a random draw of whole seconds from 0 to the bound (inclusive).
 */
internal object OuterRetryBackoffScheduler {

    /**
     * Blocks the calling thread; an interrupt surfaces as InterruptedException to the caller.
     */
    fun sleep(delayMs: Long) {
        if (delayMs > 0L) {
            Thread.sleep(delayMs)
        }
    }

    /**
     * A bound of 0 or less draws nothing.
     */
    fun randomDelaySeconds(bound: Int): Long {
        return if (bound <= 0) 0L else Random.nextLong(bound + 1L)
    }
}
