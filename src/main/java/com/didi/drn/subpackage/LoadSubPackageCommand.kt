/*
 * Handles the "loadChunk" command: for one request it fetches a sub-package file through the
 * bundle manager, loads it into the running React Native context, and settles the caller's promise
 * at most once. Each call builds a LoadChunkSession whose shared retry state (attempt counter,
 * remaining retries, finished flag) gates the fetch callback, the bundle-load callback, the
 * countdown timer and cancellation, so stale or late events are dropped. Fetch failures, invalid
 * results, load exceptions and timeouts all go through retryOrFail, which either spends one retry
 * and starts a new attempt with a restarted timer or finishes with a rejection. Companion maps
 * keyed by container and by React context hold cancel registrations, so a destroyed page or an
 * invalidated module ends its pending loads as "page_quit". Every finished session sends one
 * telemetry event and, when a trace id exists, emits stage markers along the way.
 */
package com.didi.drn.subpackage

import android.os.SystemClock
import com.didi.drn.DRNEngine
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.lifecycle.DRNState
import com.didi.drn.offline.DRNOfflineBundleProcessor
import com.didi.drn.trace.marker.DRNBusinessMarker
import com.didi.drn.trace.util.BundlePathNormalizer
import com.didi.drn.util.DRNCountDownTimer
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackDataPoint
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.didichuxing.omega.sdk.Omega
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.facebook.drn.trace.BundleTraceRouteRegistry
import com.facebook.drn.trace.DRNRouteAwareJSBundleLoader
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.runtime.JSBundleLoadCallback
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Annotated as a provider of ITurboModuleCommand; the command is exposed under the name returned
 * by getCommandName.
 */
@ServiceProvider(ITurboModuleCommand::class)
class LoadSubPackageCommand : AbsSubPackageCommand() {

    /**
     * Companion state is shared by every session in the process; the cancel maps are only read or
     * written while holding lock.
     */
    companion object {
        /**
         * Single monitor for both cancel maps, so registration, snapshot and removal on either map
         * never interleave.
         */
        private val lock = Any()
        /**
         * Weak keys mean an entry does not by itself keep a container reachable. Each value is a
         * LinkedHashSet of CancelRegistration compared by identity, so two sessions on the same
         * container get separate entries; sets that become empty are removed by
         * unregisterPageExitCancel.
         */
        private val containerCancels = WeakHashMap<DRNContainer, MutableSet<CancelRegistration>>()
        /**
         * Same structure as containerCancels, keyed by React context and drained by
         * cancelByTurboModuleInvalidate.
         */
        private val contextCancels =
            WeakHashMap<ReactApplicationContext, MutableSet<CancelRegistration>>()
        /**
         * Starts at 1 and getAndIncrement gives each session a distinct loadId for markers and for
         * the bundle manager call.
         */
        private val loadIdSource = AtomicLong(1L)

        /**
         * Renders a telemetry timestamp as a small JSON object, with 0 meaning the moment was
         * never reached. Example: (5000, true) gives {"timestamp":5000,"is_background":1}; (0,
         * anything) gives "{}".
         */
        private fun formatTimestamp(timestamp: Long, isBackground: Boolean): String {
            return if (timestamp == 0L) {
                "{}"
            } else {
                "{\"timestamp\":$timestamp" + ",\"is_background\":" + (if (isBackground) 1 else 0) + "}"
            }
        }

        /**
         * Builds one flat map per session and sends it as the trace event; it is called only
         * inside completeOnce blocks, so each session reports once. Each duration is 0 unless both
         * of its ends are set: a fetch that failed has jsLoadStartTime 0, so drn_js_load_duration
         * is 0.
         */
        private fun reportTelemetry(session: LoadChunkSession) {
            val t = session.telemetry
            // A failure while building or sending the event is only logged, so the completion
            // block that called this still goes on to resolve or reject the promise.
            runCatching {
                val data = mutableMapOf<String, Any?>()

                data["drn_bundle_name"] = t.bundleName
                data["drn_bundle_version"] = t.bundleVersion
                data["drn_subpackage_name"] = t.subPackageName

                data["drn_start"] = formatTimestamp(t.startTime, t.startInBackground)
                data["drn_end"] = formatTimestamp(t.endTime, t.endInBackground)
                // Example: start 1000 and end 1450 give 450; if endTime is still 0 the duration is
                // 0 rather than a negative number.
                data["drn_duration"] = if (t.endTime > 0 && t.startTime > 0) t.endTime - t.startTime else 0L

                data["drn_download_start"] =
                    formatTimestamp(t.downloadStartTime, t.downloadStartInBackground)
                data["drn_download_end"] =
                    formatTimestamp(t.downloadEndTime, t.downloadEndInBackground)
                data["drn_download_duration"] =
                    if (t.downloadEndTime > 0 && t.downloadStartTime > 0) t.downloadEndTime - t.downloadStartTime else 0L

                data["drn_js_load_start"] =
                    formatTimestamp(t.jsLoadStartTime, t.jsLoadStartInBackground)
                data["drn_js_load_end"] =
                    formatTimestamp(t.jsLoadEndTime, t.jsLoadEndInBackground)
                data["drn_js_load_duration"] =
                    if (t.jsLoadEndTime > 0 && t.jsLoadStartTime > 0) t.jsLoadEndTime - t.jsLoadStartTime else 0L

                // Whether the app went to background at any point during the session (the latched
                // flag), unlike the *_is_background fields, which capture the state at one
                // instant.
                data["drn_is_background"] = if (t.inBackground) 1 else 0
                data["drn_stage"] = t.stage
                data["drn_result"] = t.result
                data["drn_error"] = t.errorMessage
                data["drn_is_local"] = t.isLocal
                // isLocal and isHash stay -1 unless some attempt's fetch succeeded.
                data["drn_is_hash"] = t.isHash

                data["drn_timeout"] = t.timeoutMillis
                data["drn_retry_count_total"] = t.retryCount
                // Retries used so far: attemptCounter counts attempts started, so the third
                // attempt reports 2; coerceAtLeast keeps 0 when no attempt has started.
                data["drn_retry_count_now"] = (session.retryState.attemptCounter.get() - 1).coerceAtLeast(0)

                Omega.trackEvent(
                    "tech_drn_subpackage_trace_load_chunk",
                    data
                )
            }.onFailure {
                Logger.log(
                    session.outer().tag,
                    "${session.logTag} reportTelemetry failed: ${it.message}"
                )
            }
        }

        /**
         * Emits a DRN_CHUNK_RETRY marker describing the outcome of one failed attempt.
         * nextAttemptId is attemptId + 1 because startLoadChunk increments the counter for the
         * next attempt; it is null when this attempt is the last.
         */
        private fun logRetry(
            session: LoadChunkSession,
            retryReason: String,
            attemptId: Int,
            willRetry: Boolean
        ) {
            logStage(
                session,
                "DRN_CHUNK_RETRY",
                "",
                attemptId,
                mapOf(
                    "retryReason" to retryReason,
                    "willRetry" to willRetry,
                    "nextAttemptId" to if (willRetry) attemptId + 1 else null,
                    "retryDisabled" to session.retryDisabled.get(),
                    "isFinalAttempt" to !willRetry
                )
            )
        }

        /**
         * Marker with no reason; delegates to the session so the common fields and the trace-id
         * check apply.
         */
        private fun logStage(
            session: LoadChunkSession,
            type: String,
            stage: String,
            attemptId: Int? = null,
            extra: Map<String, Any?> = emptyMap()
        ) {
            session.logMarker(type, stage, attemptId = attemptId, extra = extra)
        }

        /**
         * Returns the action both cancel callbacks run before completing. It flips retryDisabled
         * only while the session is not finished, so any retryOrFail that still runs afterwards
         * goes straight to final failure instead of spending a retry; the compareAndSet limits the
         * log line to the first flip.
         */
        private fun buildDisableRetryAction(
            retryState: LoadChunkRetryState,
            retryDisabled: AtomicBoolean,
            subPackageLogTag: String
        ): (String, SubPackageEvent) -> Unit {
            return { reason, event ->
                if (!retryState.finished.get() && retryDisabled.compareAndSet(false, true)) {
                    Logger.log(
                        "LoadSubPackageCommand",
                        "$subPackageLogTag disable retry only, reason=$reason, event=${event.event}"
                    )
                }
            }
        }

        /**
         * Adds a cancel registration under the page's container and returns a closure that removes
         * it; completeOnce invokes that closure. With no container nothing is registered and a
         * no-op is returned, so page-exit cancellation does not apply to that session.
         */
        private fun registerPageExitCancel(
            container: DRNContainer?,
            callback: (String) -> Unit
        ): () -> Unit {
            if (container == null) {
                Logger.log("LoadSubPackageCommand", "LoadSubPackageCommand DRNContainer is empty")
                return {}
            }

            val registration = CancelRegistration(callback)
            synchronized(lock) {
                containerCancels.getOrPut(container) { LinkedHashSet() }.add(registration)
            }
            // The returned closure holds only a weak reference so it does not itself keep the
            // container alive; if the container is already collected there is nothing left to
            // remove.
            val containerRef = WeakReference(container)
            return {
                val target = containerRef.get()
                if (target != null) {
                    unregisterPageExitCancel(target, registration)
                }
            }
        }

        /**
         * Same pattern as registerPageExitCancel, keyed by the React context; the context is
         * non-null, so a registration is always made.
         */
        private fun registerModuleInvalidateCancel(
            context: ReactApplicationContext,
            callback: (String) -> Unit
        ): () -> Unit {
            val registration = CancelRegistration(callback)
            synchronized(lock) {
                contextCancels.getOrPut(context) { LinkedHashSet() }.add(registration)
            }
            val contextRef = WeakReference(context)
            return {
                val target = contextRef.get()
                if (target != null) {
                    unregisterModuleInvalidateCancel(target, registration)
                }
            }
        }

        /**
         * Called when a container's page is destroyed; runs every cancel callback registered for
         * it with the reason "container page destroy".
         */
        fun cancelByContainer(container: DRNContainer?) {
            if (container == null) {
                return
            }

            // Copies the set under the lock and invokes outside it: each callback ends in
            // completeOnce, which unregisters from this same set, so walking a copy avoids
            // changing the set while iterating it.
            val regs = synchronized(lock) {
                containerCancels[container]?.toList() ?: emptyList()
            }
            Logger.log("LoadSubPackageCommand", "LoadSubPackageCommand cancelByContainer")
            regs.forEach {
                // The finally unregisters even if a callback throws, or when the session had
                // already finished and completeOnce did nothing, so no registration outlives this
                // call.
                try {
                    it.callback.invoke("container page destroy")
                } finally {
                    unregisterPageExitCancel(container, it)
                }
            }
        }

        /**
         * Mirror of cancelByContainer for module invalidation, using the reason "turbo module
         * invalidate".
         */
        fun cancelByTurboModuleInvalidate(reactContext: ReactApplicationContext?) {
            if (reactContext == null) {
                return
            }

            val regs = synchronized(lock) {
                contextCancels[reactContext]?.toList() ?: emptyList()
            }
            Logger.log("LoadSubPackageCommand", "LoadSubPackageCommand cancelByTurboModuleInvalidate")
            regs.forEach {
                try {
                    it.callback.invoke("turbo module invalidate")
                } finally {
                    unregisterModuleInvalidateCancel(reactContext, it)
                }
            }
        }

        /**
         * Removes one registration and drops the container key once its set is empty; returns
         * quietly when the key is already gone, which happens when the session's own cleanup and
         * cancelByContainer both remove the same entry.
         */
        private fun unregisterPageExitCancel(container: DRNContainer, reg: CancelRegistration) {
            synchronized(lock) {
                val set = containerCancels[container] ?: return
                set.remove(reg)
                if (set.isEmpty()) {
                    containerCancels.remove(container)
                }
            }
        }

        /**
         * Same removal rule as unregisterPageExitCancel, applied to contextCancels.
         */
        private fun unregisterModuleInvalidateCancel(
            context: ReactApplicationContext,
            reg: CancelRegistration
        ) {
            synchronized(lock) {
                val set = contextCancels[context] ?: return
                set.remove(reg)
                if (set.isEmpty()) {
                    contextCancels.remove(context)
                }
            }
        }
    }

    /**
     * Log tag for the session and the outer methods; reportTelemetry in the companion reaches it
     * through outer().
     */
    val tag: String = "LoadSubPackageCommand"

    override fun getCommandName(): String
        = "loadChunk"

    /**
     * Each call creates an independent session, so concurrent calls for the same sub-package fetch
     * and load separately. subTimeOut applies per attempt, because the timer restarts on each
     * retry, and subRetryCount is the number of extra attempts: 2 allows up to 3.
     */
    override fun execute(
        reactContext: ReactApplicationContext,
        params: DRNSubPackageParam,
        subTimeOut: Long,
        subRetryCount: Int,
        promise: Promise?
    ) {
        LoadChunkSession(
            reactContext = reactContext,
            params = params,
            timeoutMillis = subTimeOut,
            retryCount = subRetryCount,
            promise = promise
        ).start()
    }

    /**
     * Delegates to the bundle manager; a null traceId is passed as an empty string and loadId is 0
     * unless the caller supplies one. The session treats a result code of 0 as success.
     */
    internal fun fetchSubPackage(
        params: DRNSubPackageParam,
        traceId: String?,
        loadId: Long = 0L,
        callback: (DRNBundleResult<DRNSubPackageMeta>) -> Unit
    ) {
        DRNBundleManager.getSubPackageWithTrace(
            params,
            callback,
            traceId.orEmpty(),
            loadId
        )
    }

    /**
     * Finds the React host for this context, takes the first attached container's page-info url
     * and turns it into the source label; any missing link along the chain passes an empty url.
     */
    private fun resolveDrnFrom(context: ReactApplicationContext): String {
        val url = DRNEngine.sReactHostPool.resolveReactHost(context)
            ?.attachedContainers
            ?.firstOrNull()
            ?.acquirePageInfo()
            ?.optString("url")
        return TrackDataPoint.resolveDrnFrom(url.orEmpty())
    }

    /**
     * Active container on this context's host, or null; the session takes its trace id and
     * page-exit key from it.
     */
    private fun resolveTargetContainer(context: ReactApplicationContext): DRNContainer? {
        return DRNEngine.sReactHostPool.resolveReactHost(context)?.activeDRNContainer
    }

    /**
     * Records the engine load metric for a chunk whose bundle load completed; the remaining
     * trackEngineInfo arguments are fixed for this path.
     */
    private fun trackSubPackageLoad(
        duration: Long,
        bundleName: String,
        bundleVersion: String,
        buildVersion: Long,
        subPackageName: String,
        drnFrom: String
    ) {
        Logger.log(
            tag,
            "trackSubPackageLoad() called with: duration = $duration, bundleName = $bundleName, bundleVersion = $bundleVersion, buildVersion = $buildVersion, moduleName = , subPackageName = $subPackageName, bundleType = 2"
        )
        TrackDataPoint.trackEngineInfo(
            "engine_bundle_load",
            true,
            duration,
            bundleName,
            drnFrom,
            bundleVersion,
            buildVersion,
            "",
            -1,
            2,
            subPackageName,
            null
        )
    }

    /**
     * A plain class rather than a data class: equality is by identity, so each registration stays
     * distinct in the cancel sets and unregistering removes exactly the one that was added.
     */
    class CancelRegistration(val callback: (String) -> Unit)

    /**
     * All state for one loadChunk request. startLoadChunk increments attemptCounter, fetches,
     * validates and then loads the bundle. Every asynchronous callback first checks finished and
     * compares its captured attempt with attemptCounter, so results of an attempt superseded by a
     * retry, or arriving after completion, are dropped.
     */
    private inner class LoadChunkSession(
        val reactContext: ReactApplicationContext,
        val params: DRNSubPackageParam,
        val timeoutMillis: Long,
        val retryCount: Int,
        val promise: Promise?
    ) {
        /**
         * Set once in start from the active container; while null or empty, logMarker sends no
         * markers.
         */
        var traceId: String? = null
        /**
         * Limits the missing-trace diagnostic to one per session.
         */
        var traceIdMissingLogged: Boolean = false
        /**
         * Unregister closures returned in start; completeOnce invokes them and then clears them.
         */
        var pageExitCancel: (() -> Unit)? = null
        var moduleInvalidateCancel: (() -> Unit)? = null
        /**
         * Empty until a fetch succeeds; it can hold the text "null" when the result has no data,
         * which hasSubPackagePath rejects.
         */
        var subPackagePath: String = ""

        fun outer() = this@LoadSubPackageCommand

        /**
         * retryCount is the starting value of remainingRetries.
         */
        val retryState = LoadChunkRetryState(retryCount)
        /**
         * Set by page exit or module invalidation; once true, retryOrFail never schedules another
         * attempt.
         */
        val retryDisabled = AtomicBoolean(false)
        val logTag: String = "[SubPackage][${params.subPackageName}]"
        val telemetry: LoadChunkTelemetry
        /**
         * The guard shares retryState.finished (the same AtomicBoolean), so a timer that fires
         * after completion is dropped by the guard itself; onTimeout routes to handleTimeout.
         */
        val timeoutGuard: LoadChunkTimeoutGuard = LoadChunkTimeoutGuard(
            timeoutMillis = timeoutMillis,
            finished = retryState.finished,
            onTimeout = this::handleTimeout
        )
        /**
         * Taken from the companion counter, so it is distinct for each session.
         */
        val loadId: Long = loadIdSource.getAndIncrement()

        init {
            telemetry = LoadChunkTelemetry(
                timeoutMillis = timeoutMillis,
                retryCount = retryCount,
                bundleName = params.bundleName,
                bundleVersion = params.bundleVersion,
                subPackageName = params.subPackageName
            )
        }

        /**
         * Order matters: record the start, resolve the trace id, register both cancels, observe
         * app state, start the timer, then launch the first attempt. Because registrations and the
         * timer exist before the fetch begins, a page exit or timeout during attempt 1 is handled.
         */
        fun start() {
            telemetry.startTime = System.currentTimeMillis()
            telemetry.startInBackground = timeoutGuard.inBackground
            telemetry.stage = "begin"
            val container = resolveTargetContainer(reactContext)
            traceId = container?.getDRNTraceId()
            logStage(this, "DRN_CHUNK_LOAD", "START")

            // Both cancel paths share this action, so either event disables retries in the same
            // way.
            val disableRetryAction = buildDisableRetryAction(retryState, retryDisabled, logTag)
            pageExitCancel = registerPageExitCancel(container) { reason ->
                disableRetryAction(reason, SubPackageEvent.Page_Exit)
                completeAsPageQuit(reason)
            }
            moduleInvalidateCancel = registerModuleInvalidateCancel(reactContext) { reason ->
                disableRetryAction(reason, SubPackageEvent.Module_Invalidate)
                completeAsPageQuit(reason)
            }

            // The guard receives background and active events and forwards them to the timer;
            // completeOnce removes it again.
            DRNState.addAppObserver(timeoutGuard)
            timeoutGuard.timeoutTimer.start()
            startLoadChunk()
        }

        /**
         * Terminal path for cancellation: the session ends with result "page_quit", the CANCEL
         * marker and the telemetry report, and this path does not call resolve or reject on the
         * promise.
         */
        fun completeAsPageQuit(cancelReason: String) {
            val now = System.currentTimeMillis()
            completeOnce {
                telemetry.result = "page_quit"
                telemetry.endTime = now
                telemetry.endInBackground = timeoutGuard.inBackground
                telemetry.inBackground = timeoutGuard.backgrounded.get()
                logMarker(
                    type = "DRN_CHUNK_LOAD",
                    stage = "CANCEL",
                    reason = "page quit",
                    attemptId = retryState.attemptCounter.get(),
                    extra = mapOf("cancelReason" to cancelReason)
                )
                reportTelemetry(this)
            }
        }

        /**
         * Timer callback. It reads the attempt first so retryOrFail can compare it with the
         * current counter. A stage-specific TIMEOUT marker is logged only during "download" or
         * "load"; other stages go straight to retry or fail. A retry starts a new attempt, so the
         * timed-out attempt's fetch or load callback later finds a newer counter and is ignored.
         */
        fun handleTimeout() {
            val attempt = retryState.attemptCounter.get()
            if (retryState.finished.get()) {
                Logger.log(tag, "$logTag timeout but already finished, ignore")
                return
            }

            // Code used when the timeout is final; it is passed to reject together with the
            // message below.
            val errorCode = "-10004"
            val errorMessage = "loadChunk timeout after ${timeoutMillis}ms, retryCount=${retryCount}"
            telemetry.errorMessage = errorMessage
            when (telemetry.stage) {
                "load" -> {
                    logMarker(
                        type = "DRN_CHUNK_BUNDLE_LOAD",
                        stage = "TIMEOUT",
                        reason = "load",
                        attemptId = attempt,
                        extra = mapOf(
                            "timeoutMs" to timeoutMillis,
                            "timeoutStage" to "load",
                            "willRetry" to canRetry(),
                            "isFinalAttempt" to !canRetry()
                        )
                    )
                }
                "download" -> {
                    logMarker(
                        type = "DRN_CHUNK_FETCH",
                        stage = "TIMEOUT",
                        reason = "download",
                        attemptId = attempt,
                        extra = mapOf(
                            "timeoutMs" to timeoutMillis,
                            "timeoutStage" to "download",
                            "willRetry" to canRetry(),
                            "isFinalAttempt" to !canRetry()
                        )
                    )
                }
            }

            // Example: retryCount 1 and a timeout in attempt 1 take remaining from 1 to 0, restart
            // the timer and start attempt 2; a second timeout finds 0 remaining and rejects with
            // -10004.
            retryOrFail(
                reason = SubPackageEvent.Timeout_Fail.event,
                attemptId = attempt,
                onRetry = {
                    startLoadChunk()
                },
                onFinalFail = {
                    completeOnce {
                        telemetry.result = "fail"
                        telemetry.endTime = System.currentTimeMillis()
                        telemetry.endInBackground = timeoutGuard.inBackground
                        telemetry.inBackground = timeoutGuard.backgrounded.get()
                        logMarker(
                            type = "DRN_CHUNK_LOAD",
                            stage = if (errorCode == "-10004") "TIMEOUT" else "FAIL",
                            reason = errorCode,
                            attemptId = retryState.attemptCounter.get(),
                            extra = mapOf(
                                "finalErrorCode" to errorCode,
                                "finalErrorMessage" to errorMessage
                            )
                        )
                        reportTelemetry(this)
                        reject(promise, errorCode, errorMessage)
                    }
                }
            )
        }

        /**
         * Starts a new attempt. The incremented counter value is captured as attempt, and every
         * later callback compares it with the counter to detect that it is stale.
         */
        fun startLoadChunk() {
            if (retryState.finished.get()) {
                Logger.log(tag, "$logTag startLoadChunk() but already finished, ignore")
                return
            }

            val attempt = retryState.attemptCounter.incrementAndGet()
            Logger.log(
                tag,
                "$logTag loadChunk start attempt=$attempt, remainingTimeoutRetries=${retryState.remainingRetries.get()}"
            )

            // Download timing and stage are reset on each attempt, so telemetry reflects the last
            // attempt's download.
            telemetry.downloadStartTime = System.currentTimeMillis()
            telemetry.downloadStartInBackground = timeoutGuard.inBackground
            telemetry.stage = "download"
            logStage(this, "DRN_CHUNK_FETCH", "START", attempt)

            // The callback may arrive after a timeout has already retried or the session has
            // finished; the two guards below drop it in those cases.
            fetchSubPackage(params, traceId, loadId) { result ->
                if (retryState.finished.get()) {
                    Logger.log(tag, "$logTag getSubPackage callback after finished, ignore. attempt=$attempt")
                    return@fetchSubPackage
                }

                if (attempt != retryState.attemptCounter.get()) {
                    Logger.log(
                        tag,
                        "$logTag getSubPackage callback ignored, stale attempt=$attempt, currentAttemptId=${retryState.attemptCounter.get()}"
                    )
                    return@fetchSubPackage
                }

                // A non-zero code is a failed fetch; failReason maps the two known bundle-manager
                // statuses and labels anything else "unknown_fail".
                if (result.code != 0) {
                    Logger.log(tag, "getSubPackage failed, ${result.code} ,message=${result.message}")
                    val errorMessage = result.message + " :params: " + params
                    telemetry.errorMessage = errorMessage
                    telemetry.downloadEndTime = System.currentTimeMillis()
                    telemetry.downloadEndInBackground = timeoutGuard.inBackground

                    val failReason = when (result.code) {
                        GetBundleStatus.SubPackageApiFailed.code -> "request_fail"
                        GetBundleStatus.SubPackageDownloadFailed.code -> "download_fail"
                        else -> "unknown_fail"
                    }
                    logMarker(
                        type = "DRN_CHUNK_FETCH",
                        stage = "FAIL",
                        reason = result.code.toString(),
                        attemptId = attempt,
                        extra = mapOf(
                            "errorCode" to result.code,
                            "errorMessage" to errorMessage,
                            "failReason" to failReason,
                            "willRetry" to canRetry(),
                            "isFinalAttempt" to !canRetry()
                        )
                    )

                    // The retry reason is failReason. On final failure the promise is rejected
                    // with the manager's code as text and its raw message, while telemetry keeps
                    // the message enriched with the params.
                    retryOrFail(
                        reason = failReason,
                        attemptId = attempt,
                        onRetry = {
                            startLoadChunk()
                        },
                        onFinalFail = {
                            completeOnce {
                                telemetry.result = "fail"
                                telemetry.endTime = System.currentTimeMillis()
                                telemetry.endInBackground = timeoutGuard.inBackground
                                telemetry.inBackground = timeoutGuard.backgrounded.get()
                                logMarker(
                                    type = "DRN_CHUNK_LOAD",
                                    stage = if (result.code.toString() == "-10004") "TIMEOUT" else "FAIL",
                                    reason = result.code.toString(),
                                    attemptId = retryState.attemptCounter.get(),
                                    extra = mapOf(
                                        "finalErrorCode" to result.code.toString(),
                                        "finalErrorMessage" to result.message
                                    )
                                )
                                reportTelemetry(this)
                                reject(promise, result.code.toString(), result.message)
                            }
                        }
                    )

                    return@fetchSubPackage
                }

                telemetry.downloadEndTime = System.currentTimeMillis()
                telemetry.downloadEndInBackground = timeoutGuard.inBackground
                // Both flags come from the result data; with null data each becomes 0.
                telemetry.isLocal = if (result.data?.isLocal == true) 1 else 0
                telemetry.isHash = if (!result.data?.packageHash.isNullOrEmpty()) 1 else 0

                // With null data this yields the text "null" instead of an empty string, which is
                // why hasSubPackagePath checks for it.
                subPackagePath = result.data?.absolutePath.toString()
                logStage(this, "DRN_CHUNK_FETCH", "END", attempt)
                Logger.log(tag, "getSubPackage suc, $subPackagePath, attempt=$attempt")

                // Loading requires a bridgeless context and a usable path. Otherwise the attempt
                // counts as failed with reason "invalid_state" and may be retried; a final failure
                // rejects with -10003 and the invalid-state message.
                if (!reactContext.isBridgeless || !hasSubPackagePath()) {
                    val invalidReason = when {
                        !reactContext.isBridgeless -> "not_bridgeless"
                        !hasSubPackagePath() -> "empty_path"
                        else -> "unknown_invalid_state"
                    }
                    val errorMessage = "invalid_state:$invalidReason, isBridgeless=${reactContext.isBridgeless}, subPackagePath=$subPackagePath"
                    telemetry.errorMessage = errorMessage
                    logStage(
                        this,
                        "DRN_CHUNK_BUNDLE_INVALID",
                        "SKIP",
                        attempt,
                        mapOf(
                            "invalidReason" to invalidReason,
                            "isBridgeless" to reactContext.isBridgeless,
                            "subPackagePathEmpty" to !hasSubPackagePath(),
                            "willRetry" to canRetry(),
                            "isFinalAttempt" to !canRetry()
                        )
                    )

                    retryOrFail(
                        reason = "invalid_state",
                        attemptId = attempt,
                        onRetry = {
                            startLoadChunk()
                        },
                        onFinalFail = {
                            completeOnce {
                                telemetry.result = "fail"
                                telemetry.endTime = System.currentTimeMillis()
                                telemetry.endInBackground = timeoutGuard.inBackground
                                telemetry.inBackground = timeoutGuard.backgrounded.get()
                                logMarker(
                                    type = "DRN_CHUNK_LOAD",
                                    stage = "FAIL",
                                    reason = "-10003",
                                    attemptId = retryState.attemptCounter.get(),
                                    extra = mapOf(
                                        "finalErrorCode" to "-10003",
                                        "finalErrorMessage" to telemetry.errorMessage
                                    )
                                )
                                reportTelemetry(this)
                                reject(
                                    promise,
                                    "-10003",
                                    telemetry.errorMessage
                                )
                            }
                        }
                    )

                    return@fetchSubPackage
                }

                // Download is done; from here a timeout logs under DRN_CHUNK_BUNDLE_LOAD.
                telemetry.jsLoadStartTime = System.currentTimeMillis()
                telemetry.jsLoadStartInBackground = timeoutGuard.inBackground
                telemetry.stage = "load"
                logStage(this, "DRN_CHUNK_BUNDLE_LOAD", "START", attempt)
                // Monotonic start time for the engine metric's duration, separate from the
                // wall-clock telemetry times.
                val st = SystemClock.uptimeMillis()
                // Binds the trace id to this bundle path, and the wrapped loader carries the
                // token. Only the exception path below releases the token.
                val bindToken = BundleTraceRouteRegistry.bindPageLoad(
                    traceId,
                    "biz",
                    subPackagePath,
                    BundlePathNormalizer.normalize(subPackagePath)
                )
                val wrapped = DRNRouteAwareJSBundleLoader.wrap(
                    JSBundleLoader.createFileLoader(subPackagePath),
                    bindToken
                )
                // Only a synchronous throw from loadBundle is caught here; a load that never
                // reaches onComplete ends through the timeout guard.
                try {
                    reactContext.loadBundle(
                        wrapped,
                        object : JSBundleLoadCallback {
                            // Applies the same finished and stale-attempt guards as the fetch
                            // callback before recording success.
                            override fun onComplete(sourceURL: String) {
                                if (retryState.finished.get()) {
                                    Logger.log(
                                        tag,
                                        "$logTag loadBundle callback after finished, ignore. attempt=$attempt"
                                    )
                                    return
                                }

                                if (attempt != retryState.attemptCounter.get()) {
                                    Logger.log(
                                        tag,
                                        "$logTag loadBundle callback ignored, stale attempt=$attempt, currentAttemptId=${retryState.attemptCounter.get()}"
                                    )
                                    return
                                }

                                telemetry.jsLoadEndTime = System.currentTimeMillis()
                                telemetry.jsLoadEndInBackground = timeoutGuard.inBackground
                                telemetry.stage = "end"
                                logStage(
                                    this@LoadChunkSession,
                                    "DRN_CHUNK_BUNDLE_LOAD",
                                    "END",
                                    attempt,
                                    mapOf("sourceURL" to sourceURL)
                                )
                                // Elapsed uptime since just before the loader was built, passed to
                                // the engine metric.
                                val duration = SystemClock.uptimeMillis() - st
                                val from = resolveDrnFrom(reactContext)

                                trackSubPackageLoad(
                                    duration,
                                    params.bundleName,
                                    params.bundleVersion,
                                    params.buildVersion,
                                    params.subPackageName,
                                    from
                                )
                                // Resolves with the success status only if no other path finished
                                // first; completeOnce also unregisters both cancels and stops the
                                // timer.
                                completeOnce {
                                    telemetry.result = "success"
                                    telemetry.endTime = System.currentTimeMillis()
                                    telemetry.endInBackground = timeoutGuard.inBackground
                                    telemetry.inBackground = timeoutGuard.backgrounded.get()
                                    logStage(this@LoadChunkSession, "DRN_CHUNK_LOAD", "END", attempt)
                                    reportTelemetry(this@LoadChunkSession)
                                    promise?.resolve(buildResponse {
                                        code = DebugPanelStatus.SUCCESS.status
                                        message = "分包加载成功"
                                    })
                                }
                                Logger.log(tag, "loadTrunk suc, $sourceURL, attempt=$attempt")
                            }
                        }
                    )
                } catch (t: Throwable) {
                    // Releases this attempt's route binding before retry-or-fail, so a retry binds
                    // afresh.
                    BundleTraceRouteRegistry.abandon(bindToken)
                    telemetry.jsLoadEndTime = System.currentTimeMillis()
                    telemetry.jsLoadEndInBackground = timeoutGuard.inBackground
                    telemetry.errorMessage = "${t.javaClass.simpleName}:${t.message.orEmpty()}"
                    logMarker(
                        type = "DRN_CHUNK_BUNDLE_LOAD",
                        stage = "FAIL",
                        reason = t.javaClass.simpleName,
                        attemptId = attempt,
                        extra = mapOf(
                            "errorClass" to t.javaClass.simpleName,
                            "errorMessage" to t.message.orEmpty(),
                            "willRetry" to canRetry(),
                            "isFinalAttempt" to !canRetry()
                        )
                    )
                    // A final failure rejects with -10006, using the exception class and message
                    // saved in telemetry.errorMessage.
                    retryOrFail(
                        reason = "load_bundle_exception",
                        attemptId = attempt,
                        onRetry = {
                            startLoadChunk()
                        },
                        onFinalFail = {
                            completeOnce {
                                telemetry.result = "fail"
                                telemetry.endTime = System.currentTimeMillis()
                                telemetry.endInBackground = timeoutGuard.inBackground
                                telemetry.inBackground = timeoutGuard.backgrounded.get()
                                logMarker(
                                    type = "DRN_CHUNK_LOAD",
                                    stage = "FAIL",
                                    reason = "-10006",
                                    attemptId = retryState.attemptCounter.get(),
                                    extra = mapOf(
                                        "finalErrorCode" to "-10006",
                                        "finalErrorMessage" to telemetry.errorMessage
                                    )
                                )
                                reportTelemetry(this)
                                reject(
                                    promise,
                                    "-10006",
                                    telemetry.errorMessage
                                )
                            }
                        }
                    )
                }
            }
        }

        /**
         * True for a non-blank path that is not the literal "null" produced by toString on a
         * missing path.
         */
        fun hasSubPackagePath(): Boolean {
            return subPackagePath.isNotBlank() && subPackagePath != "null"
        }

        /**
         * Sends a trace marker with session-wide fields added. The caller's extra map is merged
         * last, so its keys override the common ones. Without a trace id the marker is dropped and
         * only one diagnostic is sent for the whole session.
         */
        fun logMarker(
            type: String,
            stage: String,
            reason: String? = null,
            attemptId: Int? = null,
            extra: Map<String, Any?> = emptyMap()
        ) {
            val activeTraceId = traceId
            if (activeTraceId.isNullOrEmpty()) {
                if (!traceIdMissingLogged) {
                    traceIdMissingLogged = true
                    DRNBusinessMarker.diagnostic(null, "CHUNK_TRACE_ID_MISSING")
                }
                return
            }

            val mergedExtra = mutableMapOf<String, Any?>(
                "loadId" to loadId,
                "subPackageName" to params.subPackageName,
                "bundleName" to params.bundleName,
                "isLocal" to telemetry.isLocal,
                "isHash" to telemetry.isHash,
                "attemptId" to attemptId,
                "currentAttemptId" to retryState.attemptCounter.get(),
                "retryCountTotal" to retryCount,
                "retryCountNow" to (retryState.attemptCounter.get() - 1).coerceAtLeast(0),
                "remainingRetries" to retryState.remainingRetries.get(),
                "currentStage" to telemetry.stage
            )
            mergedExtra.putAll(extra)
            DRNBusinessMarker.log(
                activeTraceId,
                type,
                stage,
                reason,
                loadId,
                subPackagePath.ifEmpty { null },
                mergedExtra
            )
        }

        /**
         * Feeds only the willRetry and isFinalAttempt marker fields; the real decision, which also
         * uses up the retry, is made in retryOrFail.
         */
        fun canRetry(): Boolean {
            return !retryDisabled.get() && retryState.remainingRetries.get() > 0
        }

        /**
         * Single decision point for a failed attempt. It ignores a finished session or a
         * superseded attempt and handles each attempt once. It then either takes one retry
         * atomically, restarting the timer before onRetry, or calls onFinalFail, which wraps its
         * work in completeOnce.
         */
        fun retryOrFail(
            reason: String,
            attemptId: Int,
            onRetry: () -> Unit,
            onFinalFail: () -> Unit
        ) {
            if (retryState.finished.get()) {
                Logger.log(tag, "$logTag $reason but already finished, ignore. attempt=$attemptId")
                return
            }

            if (attemptId != retryState.attemptCounter.get()) {
                Logger.log(
                    tag,
                    "$logTag $reason ignored,  attempt=$attemptId, currentAttemptId=${retryState.attemptCounter.get()}"
                )
                return
            }

            // retryDisabled is sampled once here; a cancel that sets it later in this call does
            // not change the decision already made.
            val canRetryNow = !retryDisabled.get()
            fun scheduleRetry() {
                Logger.log(
                    tag,
                    "$logTag retry scheduled, reason=$reason, attempt=$attemptId, nextRemaining=${retryState.remainingRetries.get()}"
                )
                logRetry(this, reason, attemptId, true)
                restartTimerForRetry()
                onRetry()
            }

            fun finalFail() {
                Logger.log(
                    tag,
                    "$logTag final fail, no retry left or retry disabled, reason=$reason, attempt=$attemptId, retryDisabled=${retryDisabled.get()}"
                )
                logRetry(this, reason, attemptId, false)
                onFinalFail()
            }

            if (retryState.finished.get()) {
                return
            }

            if (attemptId != retryState.attemptCounter.get()) {
                return
            }

            // Each attempt is handled only once, even if several failures report it
            if (retryState.failedAttemptId.getAndSet(attemptId) == attemptId) {
                // Example: a timeout and a fetch failure both report attempt 2. The first
                // getAndSet(2) returns the previous value and goes on; the second gets 2 and stops
                // here. The field starts at 0 and attempts start at 1, so the first failure always
                // passes.
                return
            }

            if (!canRetryNow) {
                finalFail()
                return
            }

            // The compare-and-set loop means two concurrent decisions cannot both take the last
            // retry: with 1 remaining, one caller moves it to 0 and retries, and the other sees 0,
            // breaks and fails.
            while (true) {
                val remaining = retryState.remainingRetries.get()
                if (remaining <= 0) {
                    break
                }

                if (retryState.remainingRetries.compareAndSet(remaining, remaining - 1)) {
                    scheduleRetry()
                    return
                }
            }

            finalFail()
        }

        /**
         * Restarts the countdown for the next attempt unless the session finished;
         * timeoutGuard.finished is the same flag as retryState.finished.
         */
        fun restartTimerForRetry() {
            if (timeoutGuard.finished.get()) {
                Logger.log(tag, "[SubPackage] restartTimerForRetry() but already finished, ignore")
                return
            }

            timeoutGuard.timeoutTimer.start()
        }

        /**
         * Runs block only for the caller that flips finished from false to true, so a session
         * settles at most once. The inner finally removes both cancel registrations even if block
         * throws; the outer finally always cancels the timer and removes the app-state observer.
         */
        fun completeOnce(block: () -> Unit) {
            if (retryState.finished.compareAndSet(false, true)) {
                try {
                    try {
                        block()
                    } finally {
                        pageExitCancel?.invoke()
                        pageExitCancel = null
                        moduleInvalidateCancel?.invoke()
                        moduleInvalidateCancel = null
                    }
                } finally {
                    timeoutGuard.timeoutTimer.cancel()
                    DRNState.removeAppObservers(timeoutGuard)
                }
            }
        }
    }

    /**
     * Shared counters for one session. attemptCounter 0 means no attempt has started, and
     * failedAttemptId 0 matches no real attempt because attempts start at 1.
     */
    private class LoadChunkRetryState(
        retryCount: Int
    ) {
        val remainingRetries = AtomicInteger(retryCount)
        val attemptCounter = AtomicInteger(0)
        val failedAttemptId = AtomicInteger(0)
        val finished = AtomicBoolean(false)
    }

    /**
     * Mutable record filled in as the session progresses and read by reportTelemetry. Times are
     * wall-clock milliseconds, and 0 means the point was never reached.
     */
    private class LoadChunkTelemetry(
        val timeoutMillis: Long,
        val retryCount: Int,
        val bundleName: String,
        val bundleVersion: String,
        val subPackageName: String
    ) {
        var startTime: Long = 0
        var endTime: Long = 0
        var downloadStartTime: Long = 0
        var downloadEndTime: Long = 0
        var jsLoadStartTime: Long = 0
        var jsLoadEndTime: Long = 0
        var startInBackground: Boolean = false
        var endInBackground: Boolean = false
        var downloadStartInBackground: Boolean = false
        var downloadEndInBackground: Boolean = false
        var jsLoadStartInBackground: Boolean = false
        var jsLoadEndInBackground: Boolean = false
        var inBackground: Boolean = false
        /**
         * Moves through begin, download, load and end; handleTimeout picks its marker from this
         * value.
         */
        var stage: String = "begin"
        var errorMessage: String = ""
        var result: String = ""
        /**
         * -1 until a successful fetch sets 0 or 1, and the same for isHash.
         */
        var isLocal: Int = -1
        var isHash: Int = -1
    }

    /**
     * App-state listener that owns the countdown. It records the current and the latched
     * background state for telemetry, and calls pause and resume on the timer as the app leaves
     * and returns to the foreground.
     */
    private inner class LoadChunkTimeoutGuard(
        timeoutMillis: Long,
        val finished: AtomicBoolean,
        private val onTimeout: () -> Unit
    ) : DRNState.DRNAppStateListener {
        /**
         * Latched: set on the first background event and never cleared, unlike inBackground.
         */
        val backgrounded = AtomicBoolean(false)
        /**
         * Written by app-state callbacks and read when timestamps are recorded; volatile makes the
         * latest write visible to other threads.
         */
        @Volatile
        var inBackground: Boolean = false

        override fun onActive() {
            inBackground = false
            Logger.log(tag, "[SubPackage] onActive() called timer resume()")
            timeoutTimer.resume()
        }

        override fun onBackground() {
            inBackground = true
            backgrounded.set(true)
            Logger.log(tag, "[SubPackage] onBackground() called timer pause()")
            timeoutTimer.pause()
        }

        /**
         * onFinish checks the shared finished flag and then hands off to handleTimeout, which
         * checks finished again and reads the current attempt.
         */
        val timeoutTimer: DRNCountDownTimer = object : DRNCountDownTimer(timeoutMillis) {
            override fun onFinish() {
                if (finished.get()) {
                    Logger.log(tag, "[SubPackage] timeout onFinish() but already finished, ignore")
                    return
                }

                Logger.log(tag, "[SubPackage] loadChunk timeout reached, delegate to onTimeout")
                onTimeout()
            }
        }
    }
}
