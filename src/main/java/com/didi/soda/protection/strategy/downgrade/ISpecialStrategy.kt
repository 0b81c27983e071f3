package com.didi.soda.protection.strategy.downgrade

public interface ISpecialStrategy {

    /**
     * Tests a thread and its captured stack; handleThreadStack takes the same pair.
     */
    fun matchesThreadStack(thread: Thread, stackTrace: Array<StackTraceElement>): Boolean

    fun handleThreadStack(thread: Thread, stackTrace: Array<StackTraceElement>)

}
