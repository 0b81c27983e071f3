package com.didi.soda.protection.strategy.downgrade

/**
 * A strategy for one known crash pattern: when [isHit] matches the crashing thread's stack, only
 * [execute] runs for that crash.
 */
interface ISpecialStrategy {
    fun isHit(t: Thread, stackTrace: Array<StackTraceElement>): Boolean

    fun execute(t: Thread, stackTrace: Array<StackTraceElement>)
}
