/*
 * Retries a whole request through the rest of the OkHttp chain when the URL's retry policy
 * snapshot is enabled, matches and has an outer retry policy. For a replayable request, an
 * OuterRetrySession hands out one tagged copy per round until the round limit or the call's
 * timeout budget runs out. Each failed round is logged. When the policy's inner timeout budget is
 * zero, the interceptor waits a base plus random delay between rounds. The first successful
 * response is returned; otherwise the last error is rethrown.
 */
package com.didiglobal.rabbit.interceptor

import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.bridge.OuterRetryPolicy
import com.didiglobal.rabbit.util.Logger
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The sleep and random-delay functions are constructor parameters with defaults from
 * OuterRetryBackoffScheduler, so backoff timing can be swapped without touching the loop.
 */
internal class OuterRetryPolicyInterceptor @JvmOverloads constructor(
    private val sleepMs: (Long) -> Unit = OuterRetryBackoffScheduler::sleep,
    private val randomDelaySeconds: (Int) -> Long = OuterRetryBackoffScheduler::randomDelaySeconds
) : Interceptor {
    private val logTag = "OuterRetryPolicyInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val proxyPolicy = Rabbit.instance.config.cronetHook()
            .getRetryPolicySnapshot(originalRequest.url)
        val outerPolicy = proxyPolicy.outerRetry()
        // If any of the three conditions fails, the request makes one ordinary pass with no retry
        // bookkeeping.
        if (!proxyPolicy.policyEnabled() || !proxyPolicy.ruleMatched() || outerPolicy == null) {
            return chain.proceed(originalRequest)
        }

        if (!RetryInterceptorSupport.isRequestReplayable(originalRequest)) {
            Logger.i(logTag, "skip outer retry for non-replayable request: ${originalRequest.url}")
            originalRequest.retryDebug("skip outer retry because request is not replayable")
            return chain.proceed(originalRequest)
        }

        // The budget comes from the call timeout: an absolute deadline if one is set, else now
        // plus the timeout length. With neither, or if reading the timeout throws, it is null, and
        // the session treats the budget as unlimited.
        val callBudget = runCatching {
            val timeout = chain.call().timeout()
            when {
                timeout.hasDeadline() -> RetryBudget.WithDeadline(timeout.deadlineNanoTime())
                timeout.timeoutNanos() > 0L -> RetryBudget.WithStartAndDuration(System.nanoTime(), timeout.timeoutNanos())
                else -> null
            }
        }.getOrNull()
        val session = OuterRetrySession(
            originalRequest = originalRequest,
            outerRetry = outerPolicy,
            callBudget = callBudget
        )

        var lastError: Throwable? = null
        while (true) {
            // The session returns null once all rounds are used or the budget is spent, which ends
            // the loop. Every request it builds carries the context tag, so requireNotNull holds.
            val roundRequest = session.nextRoundRequest() ?: break
            val context = requireNotNull(roundRequest.tag(OuterRetryExecutionContext::class.java))
            roundRequest.retryInfo(
                "outer round #${context.outerRoundIndex}/${context.maxOuterRounds} " +
                        "innerTimeoutBudgetMs=${context.innerTimeoutBudgetMs} " +
                        "disableRabbitInnerRetry=${context.disableRabbitInnerRetry} " +
                        "remainingCallBudgetMs=${session.remainingCallBudgetMs()}"
            )
            try {
                return chain.proceed(roundRequest)
            } catch (error: Exception) {
                lastError = error
                // Only Exception is caught, so an Error propagates at once. A canceled call or no
                // rounds left stops retrying and leads to rethrowing this error.
                val callCanceled = chain.call().isCanceled()
                roundRequest.retryInfo(
                    "outer round #${context.outerRoundIndex} failed error=${error::class.java.simpleName}: ${error.message} " +
                            "callCanceledAtFailure=$callCanceled remainingCallBudgetMs=${session.remainingCallBudgetMs()}"
                )
                if (callCanceled || !session.hasMoreRounds()) {
                    break
                }
                // A positive inner budget means the next round starts without waiting.
                if (session.outerRetry().innerTimeoutBudgetMs().coerceAtLeast(0L) == 0L) {
                    // When the inner layer is disabled, outer retries are the only retry loop.
                    // Keep a bounded backoff here so retry attempts do not collapse into a tight loop.
                    val delayMs = computeOuterBackoffDelayMs(session.outerRetry())
                    if (delayMs <= 0L) {
                        continue
                    }
                    // Example: a base of 2 seconds and a random part of 1 second give a 3000 ms
                    // delay; with only 2500 ms of budget left, retrying stops instead of sleeping.
                    if (session.remainingCallBudgetMs() <= delayMs) {
                        roundRequest.retryInfo(
                            "outer retry backoff skipped because remainingCallBudgetMs=" +
                                    "${session.remainingCallBudgetMs()} <= delayMs=$delayMs error=${error::class.java.simpleName}: ${error.message}"
                        )
                        break
                    }
                    roundRequest.retryInfo(
                        "outer retry backoff sleep " +
                                "delayMs=$delayMs " +
                                "outWaitBaseSeconds=${session.outerRetry().outWaitBaseSeconds()} " +
                                "outWaitRandomSeconds=${session.outerRetry().outWaitRandomSeconds()} " +
                                "remainingCallBudgetMs=${session.remainingCallBudgetMs()} " +
                                "error=${error::class.java.simpleName}: ${error.message}"
                    )
                    try {
                        sleepMs.invoke(delayMs)
                    } catch (interrupted: InterruptedException) {
                        // Restores the interrupt flag before giving up and rethrowing the last
                        // error.
                        Thread.currentThread().interrupt()
                        roundRequest.retryInfo("outer retry backoff interrupted")
                        break
                    }
                }
            }
        }
        // The IOException appears only when no round ran. Since maxRounds is at least 1, that
        // needs the call budget to be spent before the first round.
        throw lastError ?: IOException("outer retry failed before first round")
    }

    private fun computeOuterBackoffDelayMs(outerRetry: OuterRetryPolicy): Long {
        // Negative seconds are clamped to 0 before being converted to milliseconds. The size of
        // the random part depends on randomDelaySeconds.
        val baseDelayMs = outerRetry.outWaitBaseSeconds().coerceAtLeast(0).toLong() * 1000L
        val randomDelayMs = randomDelaySeconds(outerRetry.outWaitRandomSeconds().coerceAtLeast(0)) * 1000L
        return baseDelayMs + randomDelayMs
    }

}
