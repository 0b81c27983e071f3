/*
 * Wraps each OkHttp call in a retry loop driven by a per-URL retry policy snapshot and a time
 * budget taken from the call timeout and any outer retry context. intercept first decides whether
 * orchestration applies at all. It then builds numbered attempt requests through a RetrySession,
 * turns each failure or 408/429/5xx response into a RetryFailureSignal, and lets prepareForRetry
 * check the policy, the budget and an optional wait before the next attempt. When resume is
 * allowed, the accepted body is wrapped so that a later download failure calls
 * recoverFromBodyFailure, which sends further attempts through a rebuilt downstream chain. The
 * RetrySession is the shared state: attempt index, resume offset and remaining budget all come
 * from it, so body retries draw on the same budget as the first attempts.
 */
package com.didiglobal.rabbit.interceptor

import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.bridge.InnerRetryPolicy
import com.didiglobal.rabbit.cronet.CronetNetworkError
import com.didiglobal.rabbit.cronet.hook.CronetAttemptFailureReason
import com.didiglobal.rabbit.cronet.hook.CronetAttemptIOException
import com.didiglobal.rabbit.stat.RequestContext
import com.didiglobal.rabbit.util.Logger
import com.didiglobal.rabbit.util.OkHttpUtil

import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLException

import kotlin.random.Random

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly

/**
 * Retry orchestration interceptor.
 * Runs request attempts as the matched retry policy snapshot and the call budget allow,
 * and can resume a response body whose download failed.
 */
class AttemptPolicyInterceptor(
    retryOnConnectionFailureEnabled: Boolean = false
) : Interceptor {
    /**
     * Only reported in logs and in markRetryPolicySnapshot here; no retry decision in this class
     * reads it.
     */
    private val okHttpRetryOnConnectionFailure = retryOnConnectionFailureEnabled
    private val logTag = "AttemptPolicyInterceptor"

    /**
     * Returns the first accepted response, or rethrows the last failure once a failure is not
     * retryable or prepareForRetry refuses another attempt. Each early return below hands the
     * request to chain.proceed once, with no orchestration.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The snapshot is looked up per URL, then logged and recorded before any skip, so calls
        // that are not orchestrated still carry policy info in the request context.
        val snapshot = Rabbit.instance.config.cronetHook().getRetryPolicySnapshot(request.url)
        val requestContext = RequestContext.contextOrNew(chain)
        request.retryInfo(
            "snapshot policyEnabled=${snapshot.policyEnabled()} " +
                "ruleMatched=${snapshot.ruleMatched()} " +
                "retryEnabled=${snapshot.retryEnabled()} " +
                "allowResume=${snapshot.allowResume()} " +
                "ruleIndex=${snapshot.matchedRuleIndex()} " +
                "version=${snapshot.policyVersion()} " +
                "hostBackupSwitch=${snapshot.hostBackup()?.switchPerHost() ?: 0} " +
                "okHttpRetryOnConnectionFailure=$okHttpRetryOnConnectionFailure"
        )
        requestContext.markRetryPolicySnapshot(
            snapshot.policyEnabled(),
            snapshot.ruleMatched(),
            snapshot.retryEnabled(),
            snapshot.allowResume(),
            snapshot.matchedRuleIndex(),
            snapshot.policyVersion(),
            snapshot.hostBackup()?.switchPerHost() ?: 0,
            okHttpRetryOnConnectionFailure
        )
        // With retries off, the call runs once; the snapshot has already been recorded above.
        if (!snapshot.retryEnabled()) {
            request.retryDebug("skip retry orchestration because retryEnabled=false")
            return chain.proceed(request)
        }

        // An outer retry layer can attach this tag to turn inner retries off, or to cap the inner
        // budget through innerTimeoutBudgetMs (used below).
        val outerContext = request.tag(OuterRetryExecutionContext::class.java)
        if (outerContext?.disableRabbitInnerRetry == true) {
            request.retryInfo(
                "skip retry orchestration because outer retry disabled inner retry " +
                    "outerRound=${outerContext.outerRoundIndex}/${outerContext.maxOuterRounds}"
            )
            return chain.proceed(request)
        }

        // The budget comes from the call timeout: an absolute deadline wins, otherwise a duration
        // measured from now. A positive innerTimeoutBudgetMs adds a second budget, and the two
        // together become MinOf; zero or negative values are ignored. Example: callTimeout 10 s
        // with innerTimeoutBudgetMs 4000 gives MinOf of a 10 s and a 4 s budget. Any exception
        // here yields null.
        val budget = runCatching {
            val timeout = chain.call().timeout()
            val callBudget = when {
                timeout.hasDeadline() -> RetryBudget.WithDeadline(timeout.deadlineNanoTime())
                timeout.timeoutNanos() > 0L -> RetryBudget.WithStartAndDuration(
                    System.nanoTime(),
                    timeout.timeoutNanos()
                )
                else -> null
            }
            val simpleTimeoutMs = outerContext?.innerTimeoutBudgetMs?.takeIf { it > 0L }
            val simpleBudget = simpleTimeoutMs?.let {
                RetryBudget.WithStartAndDuration(System.nanoTime(), TimeUnit.MILLISECONDS.toNanos(it))
            }
            when {
                callBudget == null -> simpleBudget
                simpleBudget == null -> callBudget
                else -> RetryBudget.MinOf(callBudget, simpleBudget)
            }
        }.getOrNull()
        // Without any timeout there is no budget to bound retries, so the call runs once.
        if (budget == null) {
            request.retryInfo("skip retry orchestration because callTimeout is not configured")
            return chain.proceed(request)
        }
        // Attempts resend the same request, so a request that RetryInterceptorSupport reports as
        // not replayable is sent only once.
        if (!RetryInterceptorSupport.isRequestReplayable(request)) {
            Logger.i(logTag, "skip attempt policy orchestration for non-replayable request: ${request.url}")
            request.retryDebug("skip retry orchestration because request is not replayable")
            return chain.proceed(request)
        }

        // One session per call numbers the attempts, tracks the resume offset and reports the
        // remaining budget; body recovery below reuses it.
        val session = RetrySession(
            originalRequest = request,
            snapshot = snapshot,
            directive = request.tag(ResumeDirective::class.java),
            budget = budget
        )

        var lastError: IOException? = null
        var lastSignal: RetryFailureSignal? = null
        // Body resume needs both a ResumeDirective tag on the request and allowResume in the
        // snapshot.
        val bodyResumeEnabled = session.directive != null && snapshot.allowResume()

        while (true) {
            // lastError and lastSignal are set only by the catch block for a retryable failure, so
            // the first pass skips this check. If prepareForRetry then refuses, the stored failure
            // is rethrown.
            if (lastSignal != null && lastError != null &&
                !prepareForRetry(lastSignal!!, session, chain.call().isCanceled())
            ) {
                throw lastError
            }

            val attemptRequest = session.buildAttemptRequest(session.nextAttemptIndex())
            // buildAttemptRequest is expected to tag each attempt with its RetryExecutionContext;
            // requireNotNull throws IllegalArgumentException otherwise.
            val execution = requireNotNull(attemptRequest.tag(RetryExecutionContext::class.java))
            attemptRequest.retryInfo(
                "attempt #${execution.attemptIndex} host=${execution.currentHost} hostAttemptIndex=${execution.hostAttemptIndex} usingBackupHost=${execution.usingBackupHost} resumeEligible=${execution.resumeEligible} attemptBudgetMs=${execution.attemptBudgetMs} resumeOffset=${session.currentResumeOffset()} remainingBudgetMs=${session.remainingBudgetMs()}"
            )
            requestContext.markRetryPolicyAttempt(execution.attemptIndex, execution.usingBackupHost)
            var stopRetryError: IOException? = null
            try {
                val response = chain.proceed(attemptRequest)
                // A 408, 429 or 5xx response becomes a signal and is retried like a failure; any
                // other code is accepted.
                val bodySignal = classifyResponse(response)
                if (bodySignal != null) {
                    attemptRequest.retryInfo(
                        "attempt #${execution.attemptIndex} got retryable response code=${response.code}"
                    )
                    response.closeQuietly()
                    val retryError = IOException("retry for http ${response.code}")
                    // prepareForRetry is called directly here, so the state is cleared below to
                    // keep the loop head from calling it a second time for the same response.
                    if (!prepareForRetry(bodySignal, session, chain.call().isCanceled())) {
                        attemptRequest.retryInfo(
                            "stop retry after response code=${response.code} because prepareForRetry=false"
                        )
                        // Keeping this exact instance lets the catch block rethrow it instead of
                        // classifying it as a new retryable failure.
                        stopRetryError = retryError
                        throw retryError
                    }
                    lastError = null
                    lastSignal = null
                    continue
                }
                // A ranged attempt that did not get 206 throws here and is handled by the catch
                // block like any other failure.
                validateResumeResponse(response)
                attemptRequest.retryInfo(
                    "attempt #${execution.attemptIndex} response accepted code=${response.code}"
                )
                // The wrapper gets the recovery callback: recoverFromBodyFailure returns null to
                // give up, or a newly accepted response from a later attempt.
                return if (bodyResumeEnabled && response.body != null) {
                    val originalBody = response.body!!
                    val wrappedBody = RetryingResponseBody(
                        initialResponse = response,
                        mediaType = originalBody.contentType(),
                        length = originalBody.contentLength()
                    ) { failedResponse, error ->
                        recoverFromBodyFailure(
                            chain = chain,
                            session = session,
                            response = failedResponse,
                            e = error,
                            requestContext = requestContext
                        )
                    }
                    response.newBuilder().body(wrappedBody).build()
                } else {
                    response
                }
            } catch (e: IOException) {
                if (e === stopRetryError) throw e
                lastError = e
                // A null signal means the failure is not retryable (ProtocolException or
                // canceled), so it propagates at once; otherwise the next loop pass asks
                // prepareForRetry.
                lastSignal = classifyFailure(e)
                if (lastSignal == null) {
                    attemptRequest.retryDebug(
                        "attempt #${execution.attemptIndex} failed with non-retryable ${e.javaClass.simpleName}: ${e.message}"
                    )
                    throw e
                }
                attemptRequest.retryInfo(
                    "attempt #${execution.attemptIndex} failed with retryable signal=$lastSignal error=${e.javaClass.simpleName}: ${e.message}"
                )
            }
        }
    }

    /**
     * Runs when reading the body fails. It loops: check resume conditions, ask prepareForRetry,
     * send the next session attempt. It returns the first accepted response, or null as soon as a
     * check or classification says stop. A retryable status or retryable exception only replaces
     * bodySignal and loops again.
     */
    private fun recoverFromBodyFailure(
        chain: Interceptor.Chain,
        session: RetrySession,
        response: Response,
        e: IOException,
        requestContext: RequestContext,
    ): Response? {
        // The engine hint is set only for Cronet requests, so classifyFailure derives codes from
        // message text only for them.
        val engine = if (response.request.tag(RequestContext::class.java)?.useCronet == true) {
            TransportEngine.CRONET
        } else {
            null
        }
        var bodySignal = classifyFailure(e, isBodyFailure = true, engine = engine) ?: return null
        response.request.retryInfo(
            "body failure detected signal=$bodySignal error=${e.javaClass.simpleName}: ${e.message} " +
                "resumeOffset=${session.currentResumeOffset()} hasValidator=${session.hasResumeValidator()}"
        )
        while (true) {
            val canRetryDownloadBody = when {
                // If nothing was delivered yet, a restart needs no validator, and the policy match
                // is still checked inside prepareForRetry. Once bytes were delivered, a validator
                // is required and the signal must match the inner retry policy.
                session.currentResumeOffset() <= 0L -> true
                !session.hasResumeValidator() -> {
                    Logger.i(logTag, "skip body retry because resume validator missing")
                    false
                }
                else -> shouldRetryOn(bodySignal, session.snapshot.innerRetry())
            }
            if (!canRetryDownloadBody) {
                response.request.retryInfo(
                    "stop body retry because canRetryDownloadBody=false signal=$bodySignal resumeOffset=${session.currentResumeOffset()} hasValidator=${session.hasResumeValidator()}"
                )
                return null
            }
            if (!prepareForRetry(bodySignal, session, chain.call().isCanceled())) {
                response.request.retryInfo(
                    "stop body retry because prepareForRetry=false signal=$bodySignal remainingBudgetMs=${session.remainingBudgetMs()}"
                )
                return null
            }
            // Counted before the attempt is sent, so a body retry that then fails is still
            // recorded.
            requestContext.markRetryPolicyBodyRetry()

            val resumeRequest = session.buildAttemptRequest(session.nextAttemptIndex())
            val resumeExecution = requireNotNull(resumeRequest.tag(RetryExecutionContext::class.java))
            resumeRequest.retryInfo(
                "body retry -> attempt #${resumeExecution.attemptIndex} host=${resumeExecution.currentHost} " +
                    "resumeEligible=${resumeExecution.resumeEligible} attemptBudgetMs=${resumeExecution.attemptBudgetMs} " +
                    "resumeOffset=${session.currentResumeOffset()} remainingBudgetMs=${session.remainingBudgetMs()}"
            )
            requestContext.markRetryPolicyAttempt(
                resumeExecution.attemptIndex,
                resumeExecution.usingBackupHost
            )

            try {
                // The failed response is released before the new attempt is sent.
                response.closeQuietly()
                // Sent through proceedWithDownstream rather than directly through the original
                // chain.
                val resumedResponse = proceedWithDownstream(chain, resumeRequest)
                val bodySignal2 = classifyResponse(resumedResponse)
                if (bodySignal2 != null) {
                    // A retryable status replaces the signal, so the next pass checks the policy
                    // against it.
                    bodySignal = bodySignal2
                    resumeRequest.retryInfo(
                        "body retry attempt #${resumeExecution.attemptIndex} got retryable response code=${resumedResponse.code}"
                    )
                    resumedResponse.closeQuietly()
                    continue
                }
                validateResumeResponse(resumedResponse)
                resumeRequest.retryInfo(
                    "body retry attempt #${resumeExecution.attemptIndex} recovered with code=${resumedResponse.code}"
                )
                return resumedResponse
            } catch (resumeError: IOException) {
                // A retryable failure of the resumed attempt goes round the loop again.
                val nextSignal = classifyFailure(
                    resumeError,
                    isBodyFailure = true,
                    engine = engine
                ) ?: return run {
                    resumeRequest.retryDebug(
                        "body retry attempt #${resumeExecution.attemptIndex} failed with non-retryable ${resumeError.javaClass.simpleName}: ${resumeError.message}"
                    )
                    null
                }
                bodySignal = nextSignal
                resumeRequest.retryInfo(
                    "body retry attempt #${resumeExecution.attemptIndex} failed again signal=$nextSignal error=${resumeError.javaClass.simpleName}: ${resumeError.message}"
                )
            }
        }
    }

    /**
     * Builds a new chain over the interceptors after this one, using the client that
     * RetryInterceptorSupport resolves, and proceeds on it. If the interceptors cannot be found or
     * createChain throws, it falls back to chain.proceed.
     */
    private fun proceedWithDownstream(chain: Interceptor.Chain, request: Request): Response {
        val downstreamInterceptors =
            RetryInterceptorSupport.extractDownstreamInterceptors(chain)
        if (downstreamInterceptors.isNullOrEmpty()) {
            request.retryDebug("body retry fallback to original chain because downstreamInterceptors unavailable")
            return chain.proceed(request)
        }

        val clientOption = RetryInterceptorSupport.resolveChainClient(chain)
        val fallbackChain = runCatching {
            OkHttpUtil.createChain(
                chain.call(),
                downstreamInterceptors,
                request,
                clientOption
            )
        }.onFailure { throwable ->
            request.retryDebug(
                "body retry fallback because createChain failed: ${throwable.javaClass.simpleName}: ${throwable.message}"
            )
        }.getOrNull() ?: return chain.proceed(request)
        request.retryDebug("body retry rebuild downstream chain interceptors=${downstreamInterceptors.size}")
        return fallbackChain.proceed(request)
    }

    /**
     * Maps an IOException to a retry signal, or to null when it is not retryable.
     * ProtocolException and any message containing Canceled or canceled return null. The Cronet
     * code comes from CronetNetworkError. For a Cronet body failure without one, it is derived
     * from the message plus the cause message. Example: an InterruptedIOException whose text
     * contains timeout becomes -7, and text with Connection reset becomes -101.
     */
    private fun classifyFailure(
        error: IOException,
        isBodyFailure: Boolean = false,
        engine: TransportEngine? = null,
    ): RetryFailureSignal? {
        if (error is ProtocolException) return null
        val message = error.message
        if (message != null && (message.contains("Canceled") || message.contains("canceled"))) {
            return null
        }
        var internalCode = CronetNetworkError.errorCode(error)
        if (internalCode == null && engine == TransportEngine.CRONET && isBodyFailure) {
            val combined = buildString {
                append(error.message.orEmpty())
                val causeMessage = error.cause?.message.orEmpty()
                if (causeMessage.isNotEmpty()) {
                    append(" | ")
                    append(causeMessage)
                }
            }
            internalCode = when {
                error is InterruptedIOException &&
                    (combined.contains("timeout", ignoreCase = true)) -> -7
                combined.contains("ERR_CONNECTION_ABORTED", ignoreCase = true) ||
                    combined.contains("Software caused connection abort", ignoreCase = true) ||
                    combined.contains("I/O error during system call, Software caused connection abort", ignoreCase = true) -> -103
                combined.contains("ERR_CONNECTION_RESET", ignoreCase = true) ||
                    combined.contains("Connection reset", ignoreCase = true) -> -101
                combined.contains("ERR_NETWORK_CHANGED", ignoreCase = true) -> -21
                else -> null
            }
        }
        // This shadows the engine parameter. The signal is marked Cronet when a code was found or
        // the error is a CronetAttemptIOException, otherwise OkHttp.
        val engine = if (internalCode != null || error is CronetAttemptIOException) {
            TransportEngine.CRONET
        } else {
            TransportEngine.OKHTTP
        }
        return RetryFailureSignal(
            engine = engine,
            cronetInternalCode = internalCode,
            errorClassCode = failureCode(error),
            responseStarted = isBodyFailure
        )
    }

    /**
     * Gives the class code that is matched against okhttpErrs. For wrapped Cronet failure reasons
     * it recurses into an IOException cause, so a PROCEED_ERROR caused by UnknownHostException
     * yields 1; a missing or non-IO cause yields 11.
     */
    private fun failureCode(error: IOException): Int {
        if (error is CronetAttemptIOException) {
            return when (error.failureReason) {
                CronetAttemptFailureReason.CALL_TIMEOUT -> 6
                CronetAttemptFailureReason.INTERRUPTED -> 6
                CronetAttemptFailureReason.CANCELED -> 11
                CronetAttemptFailureReason.EMPTY_RESPONSE,
                CronetAttemptFailureReason.INVALID_RESPONSE,
                CronetAttemptFailureReason.CRONET_EXCEPTION,
                CronetAttemptFailureReason.CREATE_CHAIN_ERROR,
                CronetAttemptFailureReason.PROCEED_ERROR -> (error.cause as? IOException)
                    ?.let(::failureCode) ?: 11
            }
        }
        // Order matters. SocketTimeoutException is checked before its parent
        // InterruptedIOException and yields 4. A plain InterruptedIOException gives 6 only when
        // its message mentions timeout. ConnectException and NoRouteToHostException are
        // SocketException subclasses, so all three give 2.
        return when (error) {
            is UnknownHostException -> 1
            is SSLException -> 7
            is SocketTimeoutException -> 4
            is InterruptedIOException -> {
                val message = error.message.orEmpty()
                if (message.contains("timeout", ignoreCase = true)) 6 else 4
            }
            is ConnectException, is NoRouteToHostException, is SocketException -> 2
            else -> 11
        }
    }

    /**
     * For a Cronet request the code goes only into cronetInternalCode and is matched against
     * underErrs. For OkHttp it goes only into errorClassCode and is matched against okhttpErrs.
     * Example: a 503 over OkHttp yields errorClassCode 10.
     */
    private fun classifyResponse(response: Response): RetryFailureSignal? {
        val errorCode = when (response.code) {
            408 -> 8
            429 -> 9
            in 500..599 -> 10
            else -> null
        }
        val errorClassCode = errorCode ?: return null
        val engine = if (response.request.tag(RequestContext::class.java)?.useCronet == true) {
            TransportEngine.CRONET
        } else {
            TransportEngine.OKHTTP
        }
        return RetryFailureSignal(
            engine = engine,
            cronetInternalCode = errorClassCode.takeIf { engine == TransportEngine.CRONET },
            errorClassCode = errorClassCode.takeIf { engine == TransportEngine.OKHTTP },
            responseStarted = true
        )
    }

    /**
     * Mode 0 retries only listed codes, mode 1 retries all but the listed codes, and any other
     * mode never retries. A Cronet signal without a code falls through to the OkHttp list. Code
     * -352 is retried only after the response started. Example: okhttpErrsMode 1 with okhttpErrs
     * [4] and class code 2 returns true.
     */
    private fun shouldRetryOn(signal: RetryFailureSignal, policy: InnerRetryPolicy?): Boolean {
        if (policy == null || !policy.enabled()) return false
        return if (signal.engine == TransportEngine.CRONET && signal.cronetInternalCode != null) {
            if (signal.cronetInternalCode == -352 && !signal.responseStarted) return false
            val errorClassCode = signal.cronetInternalCode ?: return false
            val rawCodes = policy.underErrs()
            val list = rawCodes
            when (policy.underErrsMode()) {
                0 -> list.contains(errorClassCode)
                1 -> !list.contains(errorClassCode)
                else -> false
            }
        } else {
            val errorClassCode = signal.errorClassCode ?: return false
            val rawCodes = policy.okhttpErrs()
            val list = rawCodes
            when (policy.okhttpErrsMode()) {
                0 -> list.contains(errorClassCode)
                1 -> !list.contains(errorClassCode)
                else -> false
            }
        }
    }

    /**
     * Checks run in this order: call canceled, policy match, budget left, at least 3000 ms left.
     * It then sleeps for waitBaseSeconds plus a random 0..waitRandomSeconds whole seconds, and
     * requires 3000 ms again afterwards. Example: base 2 and random 3 give a wait of 2000 to 5000
     * ms; with 6000 ms left and a 4000 ms wait, about 2000 ms remain, so it returns false.
     */
    private fun prepareForRetry(
        signal: RetryFailureSignal,
        session: RetrySession,
        callCanceled: Boolean
    ): Boolean {
        if (callCanceled) {
            session.originalRequest().retryInfo("prepareForRetry=false because callCanceled signal=$signal", session)
            return false
        }
        if (!shouldRetryOn(signal, session.snapshot.innerRetry())) {
            session.originalRequest().retryInfo("prepareForRetry=false because signal not matched signal=$signal", session)
            return false
        }
        val prepareRemainingBudgetMs = session.remainingBudgetMs()
        if (prepareRemainingBudgetMs <= 0L) {
            session.originalRequest().retryInfo(
                "prepareForRetry=false because remainingBudgetMs=$prepareRemainingBudgetMs signal=$signal",
                session
            )
            return false
        }
        if (prepareRemainingBudgetMs < 3000L) {
            session.originalRequest().retryInfo(
                "prepareForRetry=false because remainingBudgetMs=$prepareRemainingBudgetMs < minAttemptBudgetMs=3000 signal=$signal",
                session
            )
            return false
        }
        val delayMs = session.snapshot.innerRetry()?.let {
            val base = (it.waitBaseSeconds().coerceAtLeast(0)) * 1000L
            val random =
                (it.waitRandomSeconds().coerceAtLeast(0)).let { bound ->
                    if (bound <= 0) 0L else Random.nextLong(bound + 1L) * 1000L
                }
            base + random
        } ?: 0L
        if (delayMs > 0L) {
            // A wait that would use up the whole remaining budget is not started.
            if (prepareRemainingBudgetMs <= delayMs) {
                session.originalRequest().retryInfo(
                    "prepareForRetry=false because remainingBudgetMs=$prepareRemainingBudgetMs <= delayMs=$delayMs signal=$signal",
                    session
                )
                return false
            }
            session.originalRequest().retryInfo(
                "prepareForRetry sleep delayMs=$delayMs remainingBudgetMs=$prepareRemainingBudgetMs signal=$signal",
                session
            )
            try {
                // Blocks the thread that is running the call.
                Thread.sleep(delayMs)
            } catch (error: InterruptedException) {
                // Restores the interrupt flag so that code further up can still see the
                // interruption.
                Thread.currentThread().interrupt()
                session.originalRequest().retryInfo("prepareForRetry interrupted during sleep", session)
                return false
            }
        }
        val afterSleepRemainingBudgetMs = session.remainingBudgetMs()
        if (afterSleepRemainingBudgetMs <= 0L) {
            session.originalRequest().retryInfo("prepareForRetry=false because budget exhausted after sleep", session)
            return false
        }
        if (afterSleepRemainingBudgetMs < 3000L) {
            session.originalRequest().retryInfo(
                "prepareForRetry=false because remainingBudgetMs=$afterSleepRemainingBudgetMs < minAttemptBudgetMs=3000 after sleep signal=$signal",
                session
            )
            return false
        }
        return true
    }

    /**
     * Rejects a non-206 response to a ranged request.
     */
    private fun validateResumeResponse(response: Response) {
        // Requests without a Range header are never checked. The thrown IOException reaches the
        // caller's catch block and is classified there like any other failure.
        val rangeHeader = response.request.header("Range") ?: return
        if (response.code == 206) {
            return
        }
        response.request.retryInfo(
            "resume validation failed because code=${response.code} for range request=$rangeHeader"
        )
        response.closeQuietly()
        throw IOException("Invalid resumable response code=${response.code} for range request=$rangeHeader")
    }
}

/**
 * Forwards to a RetryPolicyDebugSink tag if the request carries one; otherwise does nothing.
 */
internal fun Request.retryDebug(message: String) {
    tag(RetryPolicyDebugSink::class.java)?.onLog(message)
}

/**
 * Also writes to Logger with a session id, method, host and path. The session defaults to the
 * request's RetrySession tag and is shown as no-session when absent. A failing encodedPath read
 * logs an empty path.
 */
internal fun Request.retryInfo(message: String, session: RetrySession? = tag(RetrySession::class.java)) {
    retryDebug(message)
    val path = runCatching { url.encodedPath }.getOrDefault("")
    val sid = session?.logId() ?: "no-session"
    Logger.i(
        "RetryPolicy",
        "sid=$sid method=$method host=${url.host} path=$path $message"
    )
}
