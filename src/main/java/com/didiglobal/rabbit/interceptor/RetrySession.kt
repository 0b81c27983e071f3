/*
 * Tracks one logical request across its retry attempts. Callers take an index from
 * nextAttemptIndex and pass it to buildAttemptRequest. That method picks the primary or backup
 * host, wipes resume state and the temp file when the host changes, and returns the original
 * request tagged with this session and a RetryExecutionContext. resumeState is one object shared
 * by every attempt of the session.
 */
package com.didiglobal.rabbit.interceptor

import com.didiglobal.rabbit.bridge.RetryPolicySnapshot
import okhttp3.Request
import java.io.File
import java.io.RandomAccessFile

internal class RetrySession(
    private val originalRequest: Request,
    val snapshot: RetryPolicySnapshot,
    val directive: ResumeDirective?,
    private val budget: RetryBudget?
) {
    /**
     * A non-blank resumeId gives resume:<id>; otherwise the instance's identity hash in hex is
     * used.
     */
    private val logId = directive?.resumeId?.takeIf { it.isNotBlank() }?.let { "resume:$it" }
        ?: Integer.toHexString(System.identityHashCode(this))
    @Volatile
    private var attemptCounter = 0
    val resumeState = ResumeSessionState()
    private val primaryHost = originalRequest.url.host
    /**
     * The backup host is the host map entry for the primary; a blank entry or one equal to the
     * primary counts as none.
     */
    private val fallbackHost = snapshot.hostBackup()?.hostMap()?.get(primaryHost)
        ?.takeIf { it.isNotBlank() && it != primaryHost }

    fun logId(): String = logId

    /**
     * The first call returns 1; the lock keeps concurrent callers from sharing an index.
     */
    fun nextAttemptIndex(): Int = synchronized(this) {
        attemptCounter++
        attemptCounter
    }

    fun originalRequest(): Request = originalRequest

    /**
     * No budget reads as unlimited, Long.MAX_VALUE.
     */
    fun remainingBudgetMs(): Long = budget?.remainingBudgetMs() ?: Long.MAX_VALUE
    /**
     * With switchPerHost 2, attempts 1-2 use the primary, 3-4 the backup and 5-6 the primary
     * again; with no positive block size or no backup, the primary is always used.
     */
    private fun hostForAttempt(attemptIndex: Int): String {
        val switchPerHost = snapshot.hostBackup()?.switchPerHost() ?: 0
        if (switchPerHost <= 0 || fallbackHost.isNullOrBlank()) {
            return primaryHost
        }
        val phase = (attemptIndex - 1) / switchPerHost
        return if (phase % 2 == 0) primaryHost else fallbackHost
    }

    /**
     * Returns the temp file length, or 0 when there is no path or no file, or on any error.
     */
    fun currentResumeOffset(): Long {
        val path = directive?.tempPath ?: return 0L
        return runCatching {
            val file = File(path)
            if (file.exists()) file.length() else 0L
        }.getOrDefault(0L)
    }

    fun hasResumeValidator(): Boolean {
        return !resumeState.eTag.isNullOrBlank() || !resumeState.lastModified.isNullOrBlank()
    }

    fun updateResumeStateHost(host: String) {
        resumeState.host = host
    }

    fun buildAttemptRequest(attemptIndex: Int): Request {
        val deriveHost = hostForAttempt(attemptIndex)
        val previousHost = if (attemptIndex > 1) hostForAttempt(attemptIndex - 1) else null
        // A recorded resume host that differs from this attempt's host invalidates the validators
        // and the partial file.
        synchronized(this) {
            val lastHost = resumeState.host
            if (lastHost != null && lastHost != deriveHost) {
                originalRequest.retryInfo("reset resume state because host switched from $lastHost to $deriveHost", this)
                clearTempFileOnHostSwitch(lastHost, deriveHost)
                resumeState.eTag = null
                resumeState.lastModified = null
                resumeState.acceptRanges = false
                resumeState.host = null
            }
        }
        val isHostSwitching = deriveHost != primaryHost
        // Example: switchPerHost 3 and attempt 5 give the host-local index ((5-1)%3)+1 = 2.
        val switchPerHost = snapshot.hostBackup()?.switchPerHost() ?: 0
        // 有 host 冗余（switchPerHost>0）时：用同一 host 内的序号（1,2,3...）来区分“第几次请求”
        val attemptIndexInHost = if (switchPerHost > 0) {
            ((attemptIndex - 1) % switchPerHost) + 1
        } else {
            attemptIndex
        }
        val remaining = remainingBudgetMs()
        // No limit is passed when the budget is unlimited or exhausted; otherwise it is clamped to
        // Int.MAX_VALUE.
        val perAttemptBudgetMs = if (remaining == Long.MAX_VALUE || remaining <= 0) {
            null
        } else {
            remaining.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        }
        // Resume needs attempt 2 or later, policy permission, a directive, and a recorded host
        // matching this one; after a reset the recorded host is null, so the check fails.
        val context = RetryExecutionContext(
            attemptIndex = attemptIndex,
            hostAttemptIndex = attemptIndexInHost,
            currentHost = deriveHost,
            usingBackupHost = isHostSwitching,
            resumeEligible = attemptIndex > 1 && snapshot.allowResume() && directive != null && resumeState.host == deriveHost,
            attemptBudgetMs = perAttemptBudgetMs
        )
        val builder = originalRequest.newBuilder()
            .tag(RetrySession::class.java, this)
            .tag(RetryExecutionContext::class.java, context)
        if (previousHost != null && previousHost != deriveHost) {
            originalRequest.retryInfo(
                "switch host for attempt #$attemptIndex from $previousHost to $deriveHost switchPerHost=$switchPerHost",
                this
            )
        }
        // The Host header is dropped so it cannot still name the old host.
        if (deriveHost != originalRequest.url.host) {
            val newUrl = originalRequest.url.newBuilder().host(deriveHost).build()
            builder.url(newUrl)
            builder.removeHeader("Host")
        }
        return builder.build()
    }

    /**
     * Truncates the file rather than deleting it and logs the outcome; no path or no file does
     * nothing, and errors are only logged.
     */
    private fun clearTempFileOnHostSwitch(lastHost: String, newHost: String) {
        val request = originalRequest
        if (null != directive) {
            val path = directive.tempPath
            if (null != path) {
                runCatching {
                    val file = File(path)
                    if (!file.exists()) {
                        return@runCatching
                    }
                    RandomAccessFile(file, "rw").use { raf ->
                        raf.setLength(0L)
                    }
                    request.retryInfo("clear temp file because host switched from $lastHost to $newHost tempPath=$path", this)
                }.onFailure {
                    val errorName = it.javaClass.simpleName
                    val errorMsg = it.message
                    request.retryInfo("failed to clear temp file because host switched from $lastHost to $newHost " +
                            "tempPath=$path error=$errorName: $errorMsg", this)
                }
            }
        }
    }
}
