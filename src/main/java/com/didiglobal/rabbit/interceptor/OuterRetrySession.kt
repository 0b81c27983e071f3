/*
 * Tracks how many outer rounds have started and builds each round's request from the original one,
 * tagged with that round's execution context. nextRoundRequest and hasMoreRounds check the same
 * limits, round count and remaining call budget, but only nextRoundRequest advances the counter.
 * Both lock on the session.
 */
package com.didiglobal.rabbit.interceptor

import com.didiglobal.rabbit.bridge.OuterRetryPolicy
import okhttp3.Request

/**
 * 外层 retry 会话状态，负责轮次控制与同轮请求构造。
 */
internal class OuterRetrySession(
    private val originalRequest: Request,
    private val outerRetry: OuterRetryPolicy,
    private val callBudget: RetryBudget?
) {
    /**
     * A retryCount of 2 gives 3 rounds; a negative retryCount still allows the first round.
     */
    val maxRounds = outerRetry.retryCount().coerceAtLeast(0) + 1
    private var currentRound = 0

    fun currentRoundIndex(): Int {
        synchronized(this) {
            return currentRound
        }
    }

    fun hasMoreRounds(): Boolean {
        synchronized(this) {
            if (currentRound >= maxRounds) {
                return false
            }
            val remaining = callBudget?.remainingBudgetMs()
            return remaining == null || remaining > 0L
        }
    }

    fun nextRoundRequest(): Request? {
        synchronized(this) {
            if (currentRound >= maxRounds) return null
            val remaining = callBudget?.remainingBudgetMs()
            if (remaining != null && remaining <= 0L) {
                return null
            }
            currentRound += 1
            // A negative inner budget is clamped to 0, which marks inner retry as disabled for the
            // round.
            val innerBudgetMs = outerRetry.innerTimeoutBudgetMs().coerceAtLeast(0L)
            val execContext = OuterRetryExecutionContext(
                outerRoundIndex = currentRound,
                maxOuterRounds = maxRounds,
                innerTimeoutBudgetMs = innerBudgetMs,
                disableRabbitInnerRetry = innerBudgetMs == 0L
            )
            return originalRequest
                .newBuilder()
                .tag(OuterRetryExecutionContext::class.java, execContext)
                .build()
        }
    }

    fun outerRetry(): OuterRetryPolicy = outerRetry

    /**
     * With no budget this returns Long.MAX_VALUE, so budget comparisons never stop retries.
     */
    fun remainingCallBudgetMs(): Long = callBudget?.remainingBudgetMs() ?: Long.MAX_VALUE
}
