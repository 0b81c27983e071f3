/*
 * Per-round outer retry settings that OuterRetrySession attaches to each round's request as a tag.
 */
package com.didiglobal.rabbit.interceptor

data class OuterRetryExecutionContext(
    val outerRoundIndex: Int,
    val maxOuterRounds: Int,
    val innerTimeoutBudgetMs: Long,
    val disableRabbitInnerRetry: Boolean
)
