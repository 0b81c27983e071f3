package com.didiglobal.rabbit.interceptor

/**
 * 单次尝试（attempt）的执行上下文。
 *
 * 描述一次实际发起请求时的尝试序号、主机序号以及断点续传资格判定的结果。
 *
 * @property attemptIndex 尝试序号
 * @property hostAttemptIndex 主机尝试序号
 * @property currentHost 本次尝试所使用的主机
 * @property usingBackupHost 是否正在使用备用主机
 * @property resumeEligible 本次尝试是否被判定可续传
 * @property attemptBudgetMs 本次尝试预算（毫秒）,可选
 */
data class RetryExecutionContext(
    val attemptIndex: Int,
    val hostAttemptIndex: Int,
    val currentHost: String,
    val usingBackupHost: Boolean,
    val resumeEligible: Boolean,
    val attemptBudgetMs: Int? = null
)
