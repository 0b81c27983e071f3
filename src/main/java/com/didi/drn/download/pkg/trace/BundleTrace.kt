/*
 * Sends bundle trace events to one settable reporter and fans copies out to observers registered
 * in DownloadTaskPool. emit reports to the event's own context, then forwards START and terminal
 * actions to each observer found under the bundleName@bundleVersion@subPackageName key. A terminal
 * event is forwarded only when it pairs with a recorded START for that observer and marker, or
 * with a recorded shared-download skip. emitDirect reports only to the given context and records a
 * START mark keyed by task name. Both paths require the enabled flag, a non-empty traceId and a
 * reporter whose isEnabled returns true. All failures are caught and logged, never thrown to
 * callers.
 */
package com.didi.drn.download.pkg.trace

import com.didi.drn.download.pkg.download.DownloadTaskPool
import com.didi.drn.download.pkg.utils.LogUtils

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object BundleTrace {

    /**
     * While this is null, both emit paths return without doing anything.
     */
    private val reporterRef = AtomicReference<IBundleTraceReporter?>(null)

    /**
     * The flag starts false, so nothing is reported until setEnabled(true) is called.
     */
    private val enabledFlag = AtomicBoolean(false)

    /**
     * Only events with these markers receive network fields.
     */
    private val trackedMarkers = setOf(
        "DRN_BUNDLE_QUERY",
        "DRN_BUNDLE_DOWNLOAD"
    )

    /**
     * This uses the same format as TaskExecutor.buildTraceKey, so the observers it registers are
     * found here. An empty bundleName yields "", which turns off observer handling.
     */
    private fun traceKeyOf(traceContext: BundleTraceContext): String {
        val bundleName = traceContext.bundleName
        if (bundleName.isEmpty()) return ""
        return buildString {
            append(bundleName)
            append('@')
            append(traceContext.bundleVersion)
            append('@')
            append(traceContext.subPackageName)
        }
    }

    fun setReporter(reporter: IBundleTraceReporter?) {
        reporterRef.set(reporter)
    }

    fun setEnabled(enabled: Boolean) {
        enabledFlag.set(enabled)
    }

    /**
     * This leaves tracing switched on but with no reporter, so emits still stop at the reporter
     * check.
     */
    internal fun resetForTests() {
        reporterRef.set(null)
        enabledFlag.set(true)
    }

    fun emit(traceContext: BundleTraceContext, event: BundleTraceEvent) {
        if (!enabledFlag.get()) return
        // Events without a traceId are dropped before any reporter or pool call.
        if (traceContext.traceId.isEmpty()) return
        runCatching { fanOutEvent(traceContext, event) }
            .onFailure { LogUtils.fe("BundleTrace emit fatal: ${it.message}") }
    }

    private fun fanOutEvent(traceContext: BundleTraceContext, event: BundleTraceEvent) {
        val reporter = reporterRef.get() ?: return
        // If isEnabled throws, the reporter is treated as disabled.
        val isEnabled = runCatching { reporter.isEnabled() }
            .onFailure { LogUtils.fe("BundleTrace isEnabled threw: ${it.message}") }
            .getOrDefault(false)
        if (!isEnabled) return

        // If enrichment fails, the event is reported without the network fields.
        val enriched = runCatching { enrichEvent(event) }
            .onFailure { LogUtils.fe("BundleTrace enrich failed: ${it.message}") }
            .getOrElse { event }

        runCatching { reporter.report(traceContext, enriched) }
            .onFailure { LogUtils.fe("BundleTrace emit failed: ${it.message}") }

        if (enriched.markerBaseName == "DRN_BUNDLE_DOWNLOAD" &&
            enriched.action == "SKIP" &&
            enriched.payload["shared_download"] == true
        ) {
            val skipTraceKey = traceKeyOf(traceContext)
            if (skipTraceKey.isNotEmpty()) {
                DownloadTaskPool.markSharedDownloadSkip(skipTraceKey, traceContext)
            }
        }

        // SKIP and POINT go only to the emitting context and never to observers.
        if (enriched.action == "SKIP" || enriched.action == "POINT") return

        val traceKey = traceKeyOf(traceContext)
        if (traceKey.isEmpty()) return

        // A lookup failure or a null result ends the fan-out.
        val registeredObservers = runCatching { DownloadTaskPool.getTraceObservers(traceKey) }
            .onFailure { LogUtils.fe("BundleTrace getObservers failed: ${it.message}") }
            .getOrNull() ?: return

        for (observer in registeredObservers) {
            // A START records a mark per observer and marker. A terminal action is forwarded only
            // if that mark is consumed, or, for DRN_BUNDLE_DOWNLOAD, if a shared skip is consumed,
            // in which case the payload gains shared_download=true. Other actions pass through
            // unchanged, and a null result skips the observer.
            val observedEvent = when (enriched.action) {
                "START" -> {
                    DownloadTaskPool.markTraceObserverStart(traceKey, observer, enriched.markerBaseName)
                    enriched
                }
                "TIMEOUT", "END", "FAIL", "CANCEL" -> {
                    val consumed = DownloadTaskPool.consumeTraceObserverStart(
                        traceKey,
                        observer,
                        enriched.markerBaseName
                    )
                    when {
                        consumed -> enriched
                        enriched.markerBaseName == "DRN_BUNDLE_DOWNLOAD" &&
                            DownloadTaskPool.consumeSharedDownloadSkip(traceKey, observer) ->
                            enriched.copy(payload = enriched.payload + ("shared_download" to true))
                        else -> null
                    }
                }
                else -> enriched
            } ?: continue
            // A failure on one observer does not stop the remaining ones.
            runCatching { reporter.report(observer, observedEvent) }
                .onFailure { LogUtils.fe("BundleTrace fanOut failed: ${it.message}") }
        }
    }

    private fun enrichEvent(event: BundleTraceEvent): BundleTraceEvent {
        val markerBaseName = event.markerBaseName
        if (markerBaseName !in trackedMarkers) return event
        val enrichment = mapOf(
            "network_type" to TraceNetworkSnapshot.networkType(),
            "network_quality" to TraceNetworkSnapshot.networkQuality()
        )
        // In a map plus, the right-hand side wins, so a network_type already in the event payload
        // overrides the snapshot value.
        return event.copy(payload = enrichment + event.payload)
    }

    /**
     * 内部入口：只向当前 context 上报事件，不做观察者分发
     *
     * START 事件会额外记录观察者的起点。
     */
    internal fun emitDirect(
        taskName: String,
        traceContext: BundleTraceContext,
        event: BundleTraceEvent
    ) {
        if (!enabledFlag.get()) return
        if (traceContext.traceId.isEmpty()) return
        runCatching { reportDirect(taskName, traceContext, event) }
            .onFailure { LogUtils.fe("BundleTrace emitDirect fatal: ${it.message}") }
    }

    private fun reportDirect(
        taskId: String,
        traceContext: BundleTraceContext,
        event: BundleTraceEvent
    ) {
        val reporter = reporterRef.get() ?: return
        val isEnabled = runCatching { reporter.isEnabled() }
            .onFailure { LogUtils.fe("BundleTrace isEnabled threw: ${it.message}") }
            .getOrDefault(false)
        if (!isEnabled) return

        val enriched = runCatching { enrichEvent(event) }
            .onFailure { LogUtils.fe("BundleTrace enrich failed: ${it.message}") }
            .getOrElse { event }

        runCatching { reporter.report(traceContext, enriched) }
            .onFailure { LogUtils.fe("BundleTrace emitDirect failed: ${it.message}") }

        // The check uses the unenriched action. The task name takes the key slot and this context
        // the observer slot, so a later terminal event under a matching key can consume the mark.
        if (event.action == "START" && taskId.isNotEmpty()) {
            runCatching {
                DownloadTaskPool.markTraceObserverStart(taskId, traceContext, event.markerBaseName)
            }.onFailure {
                LogUtils.fe("BundleTrace emitDirect markStart failed: ${it.message}")
            }
        }
    }

}
