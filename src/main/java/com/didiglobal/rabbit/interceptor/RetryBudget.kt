/*
 * Models a remaining-time budget in three forms: time elapsed since a start, an absolute deadline,
 * or the tighter of two nested budgets. Each call reads System.nanoTime afresh, so the value
 * shrinks over time. The result is clamped at zero.
 */
package com.didiglobal.rabbit.interceptor

import java.util.concurrent.TimeUnit

/**
 * 重试预算抽象。
 */
internal sealed interface RetryBudget {

    /**
     * 返回剩余时间预算（毫秒）。
     *
     * @return 剩余毫秒；已耗尽时返回 0
     */
    fun remainingBudgetMs(): Long

    /**
     * 基于起始时间戳与总超时纳秒构造的预算。
     *
     * @property startNanoTime 预算计算的起始时间戳（nanoTime）
     * @property timeoutNanos 总超时控制（nanoTime 单位）
     */
    data class WithStartAndDuration(
        val startNanoTime: Long,
        val timeoutNanos: Long
    ) : RetryBudget {
        /**
         * With a timeout of 5,000,000,000 ns and 2 s elapsed, the result is 3000 ms. The
         * conversion truncates, so 999,999 ns left gives 0.
         */
        override fun remainingBudgetMs(): Long =
            TimeUnit.NANOSECONDS.toMillis(
                timeoutNanos - (System.nanoTime() - startNanoTime)
            ).coerceAtLeast(0L)
    }

    /**
     * 基于绝对截止时间戳构造的预算。
     *
     * @property deadlineNanoTime nanoTime 截止时间
     */
    data class WithDeadline(
        val deadlineNanoTime: Long
    ) : RetryBudget {
        /**
         * Once the deadline has passed, the negative difference is clamped to 0.
         */
        override fun remainingBudgetMs(): Long =
            TimeUnit.NANOSECONDS.toMillis(deadlineNanoTime - System.nanoTime())
                .coerceAtLeast(0L)
    }

    /**
     * 取两个预算中较严格（小）的那个。
     *
     * @property first 第一个预算
     * @property second 第二个预算
     */
    data class MinOf(val first: RetryBudget, val second: RetryBudget) : RetryBudget {
        /**
         * Budgets of 3000 and 1200 give 1200. The two budgets are read at slightly different
         * instants.
         */
        override fun remainingBudgetMs(): Long =
            minOf(first.remainingBudgetMs(), second.remainingBudgetMs())
    }
}
