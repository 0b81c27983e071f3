package com.didi.drn.trace.assembler

import com.didi.drn.DRNEngine
import com.didi.drn.trace.DRNTraceFeatureSwitch
import com.didi.drn.trace.context.DRNTraceContext
import com.didi.drn.trace.context.DRNTraceContextManager
import com.didi.drn.trace.context.TraceMarkerEvent
import com.didi.drn.trace.context.TraceMarkerListener
import com.didi.drn.trace.reporter.DRNTraceReporter
import com.didi.drn.trace.system.DRNSystemSnapshot
import com.didi.drn.util.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Consumes raw markers via the TraceMarker listener, classified by DRNMarkerDictionary.
 * Enabled or disabled through Apollo.
 * Assembler failure is only logged and does not affect the calling trace code.
 */
object DRNTraceEventAssembler : TraceMarkerListener {

    /** markerEnum anomaly diagnostic: rawName not parsed as a valid Marker enum. */
    const val DIAGNOSTIC_MARKER_ENUM_INVALID = "MARKER_ENUM_INVALID"
    /** markerEnum anomaly diagnostic: Marker enum exists but DRNMarkerDictionary has no mapping. */
    const val DIAGNOSTIC_MARKER_STAGE_MISSING = "MARKER_STAGE_MISSING"
    /** Diagnostic: stage_pair end with no unmatched start. */
    const val DIAGNOSTIC_STAGE_PAIR_NOT_FOUND = "STAGE_PAIR_NOT_FOUND"
    /** Diagnostic: duplicate stage_pair start overwrote a pending one. */
    const val DIAGNOSTIC_STAGE_PAIR_START_OVERWRITTEN = "STAGE_PAIR_START_OVERWRITTEN"
    /** Diagnostic: marker arrived without a traceId. */
    const val DIAGNOSTIC_TRACE_ID_MISSING = "TRACE_ID_MISSING"

    /** Apollo switch. Disabled by default. */
    private val enabled = AtomicBoolean(false)

    /**
     * Clock abstraction so unit tests can inject a fixed clock for stage_pair duration
     * assertions. Reset to the system clock by [resetForTests].
     */
    internal var clock: () -> Long = { System.currentTimeMillis() }

    /**
     * stage_pair start records (pair key → start_ts).
     * A matching end returns (now - start_ts) as the duration.
     * When more than 1024 starts are pending, expired entries are evicted.
     */
    private val pendingStarts = ConcurrentHashMap<String, Long>()

    /**
     * Per-traceId event counter, monotonically increasing eventid (starting at 1).
     * Assigned to the eventid field in buildEventPayload.
     */
    private val eventCounters = ConcurrentHashMap<String, AtomicLong>()

    /** Initial capacity of the event payload map. */
    private const val PAYLOAD_MAX_FIELDS = 20
    /** Maximum string value length; longer values are truncated by this limit. */
    private const val PAYLOAD_STRING_MAX_LEN = 256

    /** Age after which pending starts may be evicted. */
    private const val PENDING_STARTS_TTL_MS = 5L * 60L * 1000L

    /**
     * Builds the event payload: base fields first, then entries of [payloadExtra] whose keys
     * are not already set and whose values are strings, numbers or booleans.
     */
    internal fun buildEventPayload(
        source: String,
        markerName: String,
        diagnosticCode: String?,
        eventId: Long,
        payloadExtra: Map<String, Any?>,
        context: DRNTraceContext?,
        loadId: Long,
        drnEvent: String
    ): LinkedHashMap<String, Any?> {
        // This is only an initial capacity. Extra entries beyond 20 are still added.
        val payload = LinkedHashMap<String, Any?>(PAYLOAD_MAX_FIELDS)
        payload["source"] = source
        payload["marker_name"] = markerName
        payload["eventid"] = eventId
        payload["thread_name"] = Thread.currentThread().name
        // OS version + phone model are added to every event.
        payload["ov"] = DRNSystemSnapshot.osVersion()
        payload["pm"] = DRNSystemSnapshot.phoneModel()
        if (context != null) {
            payload["page_instance_id"] = context.pageInstanceId
            val engineId = context.engineId.get()
            if (engineId.isNotEmpty()) {
                payload["engine_id"] = engineId
            }
        }
        // A correlationId of 0 or below means there is no load, and the field is omitted.
        if (loadId > 0L) payload["load_id"] = loadId
        if (!diagnosticCode.isNullOrEmpty()) payload["diagnostic_code"] = diagnosticCode
        // cpu_freq_khz / gc deltas / device_tier are only collected for these events.
        val collectPhase = drnEvent == "DRN_PAGE_ENTER" ||
            drnEvent == "DRN_BIZ_BUNDLE_LOAD_AND_EXECUTE" ||
            drnEvent == "DRN_RENDER"
        // Any exception while reading system values is swallowed; the fields are simply omitted.
        if (collectPhase) {
            try {
                val cpuFreq = DRNSystemSnapshot.cpuFreqKhz()
                if (cpuFreq > 0L) payload["cpu_freq_khz"] = cpuFreq
                payload["device_tier"] = DRNSystemSnapshot.deviceTier(DRNEngine.application)
                // gc count/time deltas against the traceId-scoped baseline; emitted only when
                // both the current value and the baseline are non-negative.
                if (context != null) {
                    val gcCountNow = DRNSystemSnapshot.gcCountNow()
                    // A negative value means the reading or baseline is unavailable. For example,
                    // a baseline of 10 and a current count of 14 give gc_count_delta 4.
                    if (gcCountNow >= 0L && context.gcCountBaseline >= 0L) {
                        payload["gc_count_delta"] = gcCountNow - context.gcCountBaseline
                    }
                    val gcTimeNow = DRNSystemSnapshot.gcTimeNow()
                    if (gcTimeNow >= 0L && context.gcTimeBaseline >= 0L) {
                        payload["gc_time_ms_delta"] = gcTimeNow - context.gcTimeBaseline
                    }
                }
            } catch (t: Throwable) {
                // Swallowed without logging.
            }
        }
        if (payloadExtra.isNotEmpty()) {
            val iter = payloadExtra.entries.iterator()
            while (iter.hasNext()) {
                val entry = iter.next()
                // Base fields always win over extras with the same key.
                if (payload.containsKey(entry.key)) continue
                val value = entry.value
                // Null and any non-primitive value are dropped. A 300-char string is cut to its
                // first 256 chars.
                val safe: Any? = when (value) {
                    is String -> if (value.length > PAYLOAD_STRING_MAX_LEN) {
                        value.substring(0, PAYLOAD_STRING_MAX_LEN)
                    } else value
                    is Number -> value
                    is Boolean -> value
                    else -> null
                }
                if (safe != null) {
                    payload[entry.key] = safe
                }
            }
        }
        return payload
    }

    /**
     * Classifies a `diagnostic_code` value into the stage_name / sub_stage_name / error_code
     * triple. `REACT_LIFECYCLE_PRELOAD:` codes go to `preload_observation/lifecycle` with an
     * empty error code; all others go to `trace_diagnostic/diagnostic` carrying the code.
     */
    private fun classifyDiagnostic(diagnostic: String): DiagnosticClassification =
        when {
            diagnostic.startsWith("REACT_LIFECYCLE_PRELOAD:") ->
                DiagnosticClassification(
                    stageName = "preload_observation",
                    subStageName = "lifecycle",
                    errorCode = ""
                )
            else ->
                DiagnosticClassification(
                    stageName = "trace_diagnostic",
                    subStageName = "diagnostic",
                    errorCode = diagnostic
                )
        }

    /** Immutable classification triple used when forging a `DRN_TRACE_DIAGNOSTIC` event. */
    private data class DiagnosticClassification(
        val stageName: String,
        val subStageName: String,
        val errorCode: String
    )

    /**
     * Assemble and write a DRN_TRACE_DIAGNOSTIC event.
     *
     * `stage_name` / `sub_stage_name` / `error_code` come from [classifyDiagnostic].
     */
    private fun emitDiagnostic(
        traceId: String,
        diagnosticCode: String,
        markerName: String,
        payloadExtra: Map<String, Any?>
    ) {
        val now = DRNTraceEventAssembler.clock()
        /**
         * An empty traceId skips the context lookup, so pageName becomes "unknown" and
         * isLocalBundle becomes -1.
         */
        val context = if (traceId.isNotEmpty()) {
            DRNTraceContextManager.findTraceContextByTraceId(traceId)
        } else null
        // An empty traceId is reported as "unknown".
        val emitTraceId = if (traceId.isEmpty()) "unknown" else traceId
        val classification = classifyDiagnostic(diagnosticCode)
        val pageName = context?.pageName ?: "unknown"
        val engineVersion = getEngineVersion()
        val bundleName = context?.bundleName ?: ""
        val isLocalBundle = context?.isLocalBundle?.get() ?: -1
        /**
         * All empty-traceId diagnostics share the "unknown" counter.
         */
        val eventId = eventCounters.computeIfAbsent(emitTraceId) { java.util.concurrent.atomic.AtomicLong(0) }
            .incrementAndGet()
        /**
         * An empty drnEvent never matches a collect phase, and loadId 0 is omitted, so diagnostics
         * carry no cpu, gc, device_tier or load_id fields.
         */
        val payload = buildEventPayload(
            source = "assembler",
            markerName = markerName,
            diagnosticCode = diagnosticCode,
            eventId = eventId,
            payloadExtra = payloadExtra,
            context = context,
            loadId = 0L,
            drnEvent = ""
        )
        val event = DRNTraceEvent(
            drnEvent = "DRN_TRACE_DIAGNOSTIC",
            drnResult = "success",
            drnTraceId = emitTraceId,
            drnPageName = pageName,
            drnStageName = classification.stageName,
            drnSubStageName = classification.subStageName,
            drnTimestamp = now,
            drnVersion = engineVersion,
            drnBundleName = bundleName,
            drnIsLocal = isLocalBundle,
            drnErrorCode = classification.errorCode,
            drnExtra = payload
        )
        DRNTraceEventStore.append(event)
        DRNTraceReporter.onTraceEvent(event)
    }

    /** Engine version from a local constant; "unknown" on failure. */
    private fun getEngineVersion(): String {
        return try {
            "0.7702.2803.1-nocronet"
        } catch (t: Throwable) {
            "unknown"
        }
    }

    /**
     * Assemble a DRN TraceEvent from a raw marker.
     *
     * Markers without a traceId, with an unknown marker name or without a dictionary mapping
     * only produce a diagnostic event.
     */
    internal fun assembleEvent(raw: TraceMarkerEvent) {
        // Diagnostic whitelist: traceId missing but some TurboModule diagnostics are still assembled
        if (raw.traceId.isEmpty()) {
            // Only a DRN_TRACE_DIAGNOSTIC marker with a non-empty code can pass. Whitelisted codes
            // continue with an empty traceId, so their events carry "" and share the counter key
            // "". Other diagnostic markers report their own code, and everything else reports
            // TRACE_ID_MISSING.
            val whitelistDx = raw.diagnosticCode
                ?.takeIf { raw.markerName == "DRN_TRACE_DIAGNOSTIC" && it.isNotEmpty() }
            if (whitelistDx == "TRACE_ID_MISSING:DRN_TURBO_MODULE_CREATE_MODULE_START" ||
                whitelistDx == "TRACE_ID_MISSING:DRN_TURBO_MODULE_CREATE_MODULE_END" ||
                whitelistDx == "TRACE_ID_MISSING:DRN_TURBO_MODULE_GET_MODULE_SKIP"
            ) {
                // Proceed with the assemble flow
            } else {
                val dxCode = whitelistDx ?: DIAGNOSTIC_TRACE_ID_MISSING
                emitDiagnostic(
                    traceId = raw.traceId,
                    diagnosticCode = dxCode,
                    markerName = raw.markerName,
                    payloadExtra = raw.payload
                )
                return
            }
        }
        val marker = DRNMarkerDictionary.parseMarkerName(raw.markerName)
        if (marker == null) {
            emitDiagnostic(
                traceId = raw.traceId,
                diagnosticCode = DIAGNOSTIC_MARKER_ENUM_INVALID,
                markerName = raw.markerName,
                payloadExtra = raw.payload
            )
            return
        }

        val mapping = DRNMarkerDictionary.lookup(marker.baseName)
        if (mapping == null) {
            emitDiagnostic(
                traceId = raw.traceId,
                diagnosticCode = DIAGNOSTIC_MARKER_STAGE_MISSING,
                markerName = raw.markerName,
                payloadExtra = raw.payload
            )
            return
        }

        // Once first contentful paint is complete, later render commit/mount events are dropped.
        if (mapping.stageName == "render" &&
            (mapping.subStageName == "commit" || mapping.subStageName == "mount")
        ) {
            // Dropped before pairing, so a late commit/mount neither stores a start nor consumes
            // an eventid.
            val ctx = DRNTraceContextManager.findTraceContextByTraceId(raw.traceId)
            if (ctx != null && ctx.fcpCompleted.get()) {
                return
            }
        }

        val timestamp = DRNTraceEventAssembler.clock()
        // stage_pair end derives durationMs from the stored start record.
        var computedDuration = 0L
        val action = marker.action
        val drnResult = marker.drnResult
        // POINT actions and skip results never touch pendingStarts, so their durationMs stays 0.
        if (action != "POINT" && drnResult != "skip") {
            // Only a Long counts here. An Int or any other type falls back to 0, which selects the
            // first key form when bundle_name is also absent.
            val attemptId = raw.payload["attempt_id"] as? Long ?: 0L
            val pairBundleName = raw.payload["bundle_name"] as? String ?: ""
            // Pair key: traceId|baseName[|correlationId], or traceId|attemptId|baseName[|bundleName]
            // when an attempt id or bundle name is present.
            val pairKey = if (attemptId <= 0L && pairBundleName.isEmpty()) {
                buildString(raw.traceId.length + marker.baseName.length + 32) {
                    append(raw.traceId)
                    append('|')
                    append(marker.baseName)
                    if (raw.correlationId > 0L) {
                        append('|')
                        append(raw.correlationId)
                    }
                }
            } else {
                buildString(raw.traceId.length + marker.baseName.length + pairBundleName.length + 32) {
                    append(raw.traceId)
                    append('|')
                    append(attemptId)
                    append('|')
                    append(marker.baseName)
                    if (pairBundleName.isNotEmpty()) {
                        append('|')
                        append(pairBundleName)
                    }
                }
            }
            // Any other result neither stores nor consumes a start.
            when (drnResult) {
                "start" -> {
                    // The newer timestamp replaces the pending one, so the duration is measured
                    // from the latest start.
                    if (pendingStarts.put(pairKey, timestamp) != null) {
                        emitDiagnostic(
                            traceId = raw.traceId,
                            diagnosticCode = DIAGNOSTIC_STAGE_PAIR_START_OVERWRITTEN,
                            markerName = marker.baseName,
                            payloadExtra = emptyMap()
                        )
                    }
                    // Over capacity: remove starts older than the TTL.
                    if (pendingStarts.size > 1024) {
                        val expireBefore = DRNTraceEventAssembler.clock() - PENDING_STARTS_TTL_MS
                        val it = pendingStarts.entries.iterator()
                        while (it.hasNext()) {
                            if (it.next().value < expireBefore) it.remove()
                        }
                    }
                }
                "success", "cancel", "timeout", "fail" -> {
                    // The start is removed so it matches at most one end. A second end with the
                    // same key finds nothing and is reported as STAGE_PAIR_NOT_FOUND.
                    val beginTs = pendingStarts.remove(pairKey)
                    if (beginTs != null) {
                        // A backward clock yields 0 instead of a negative duration.
                        computedDuration = (timestamp - beginTs).coerceAtLeast(0L)
                    } else {
                        // Shared bundle downloads end without their own start; no diagnostic for them.
                        val isSharedSkip = marker.baseName == "DRN_BUNDLE_DOWNLOAD" &&
                            (raw.payload["shared_download"] == true)
                        if (!isSharedSkip) {
                            emitDiagnostic(
                                traceId = raw.traceId,
                                diagnosticCode = DIAGNOSTIC_STAGE_PAIR_NOT_FOUND,
                                markerName = marker.baseName,
                                payloadExtra = emptyMap()
                            )
                        }
                    }
                }
            }
        }

        // The context is looked up again here, separately from the render check.
        val ctx = DRNTraceContextManager.findTraceContextByTraceId(raw.traceId)
        val pageName = ctx?.pageName ?: "unknown"
        val bundleName = ctx?.bundleName ?: ""
        val isLocalBundle = ctx?.isLocalBundle?.get() ?: -1
        val engineVersion = getEngineVersion()
        // Time since trace context creation; 0 when there is no trace context.
        val firstScreenMs = if (ctx != null) {
            (timestamp - ctx.createWallClockMs).coerceAtLeast(0L)
        } else 0L

        // Diagnostics emitted during pairing draw from the same counter first. An overwritten
        // start therefore gets eventid n for its diagnostic and n+1 for the start event itself.
        val eventId = eventCounters.computeIfAbsent(raw.traceId) { java.util.concurrent.atomic.AtomicLong(0) }
            .incrementAndGet()
        // load_id comes from the marker's correlationId.
        val payload = buildEventPayload(
            source = mapping.source,
            markerName = raw.markerName,
            diagnosticCode = raw.diagnosticCode,
            eventId = eventId,
            payloadExtra = raw.payload,
            context = ctx,
            loadId = raw.correlationId,
            drnEvent = mapping.drnEvent
        )

        // fail/timeout events keep the raw diagnostic code as error code; other results take the
        // error code of the classified diagnostic, if any. Classification applies only to
        // DRN_TRACE_DIAGNOSTIC events with a non-empty diagnostic code.
        val classification: DiagnosticClassification? = raw.diagnosticCode
            ?.takeIf { it.isNotEmpty() && mapping.drnEvent == "DRN_TRACE_DIAGNOSTIC" }
            ?.let { classifyDiagnostic(it) }
        // fail and timeout carry the raw code even when it is not a classified diagnostic. cancel
        // and success use only the classification.
        val errorCode = when (marker.drnResult) {
            "fail", "timeout" -> raw.diagnosticCode ?: ""
            else -> classification?.errorCode ?: ""
        }
        // Only DRN_TRACE_DIAGNOSTIC events with a code replace the dictionary stage names.
        val effectiveStageName = classification?.stageName ?: mapping.stageName
        val effectiveSubStageName = classification?.subStageName ?: mapping.subStageName

        // bpea_bundle_path is filled only on bundle_load_* events.
        val effectiveBpeaBundlePath = if (effectiveStageName.startsWith("bundle_load_")) {
            raw.bundlePath ?: ""
        } else ""

        val event = DRNTraceEvent(
            drnEvent = mapping.drnEvent,
            drnResult = marker.drnResult,
            drnTraceId = raw.traceId,
            drnPageName = pageName,
            drnStageName = effectiveStageName,
            drnSubStageName = effectiveSubStageName,
            drnTimestamp = timestamp,
            drnDuration = computedDuration,
            drnVersion = engineVersion,
            drnBundleName = bundleName,
            drnIsLocal = isLocalBundle,
            drnTimeOnPage = firstScreenMs,
            drnErrorCode = errorCode,
            drnExtra = payload,
            drnBundlePath = effectiveBpeaBundlePath
        )
        DRNTraceEventStore.append(event)
        DRNTraceReporter.onTraceEvent(event)
        // Page exit releases the per-traceId store.
        if (mapping.drnEvent == "DRN_PAGE_EXIT") {
            // Runs after append and report, so the exit event is stored and reported before the
            // store is released. pendingStarts and eventCounters for the trace are left for
            // clearPendingStarts.
            DRNTraceEventStore.release(raw.traceId)
        }
    }

    /**
     * Drop any unmatched stage_pair start records for [traceId] and its event counter.
     */
    fun clearPendingStarts(traceId: String) {
        // The trailing '|' keeps "t1" from clearing keys of "t10".
        val prefix = "$traceId|"
        pendingStarts.keys.removeAll { it.startsWith(prefix) }
        eventCounters.remove(traceId)
    }

    /**
     * TraceMarkerListener entry point, guarded by the enabled switch.
     */
    override fun onMarker(event: TraceMarkerEvent) {
        // Checked on every marker, so a switch change applies to the next marker. While disabled,
        // no pending start, counter or event is touched.
        if (!enabled.get()) return
        // Throwable is caught so a failure never reaches the marker source. Any state already
        // changed before the failure, such as a removed pending start, stays changed.
        try {
            assembleEvent(event)
        } catch (t: Throwable) {
            // Assemble failure is only logged.
            Logger.log("DRNTraceEventAssembler", "assemble failed markerName=${event.markerName} traceId=${event.traceId}: ${t.message}")
        }
    }

    /**
     * Refresh the enabled state from Apollo and refresh the reporter as well.
     */
    fun refreshFromApollo() {
        try {
            // If the switch read throws, enabled keeps its previous value and the reporter is not
            // refreshed.
            enabled.set(DRNTraceFeatureSwitch.isAssemblerEnabled())
            DRNTraceReporter.refreshFromApollo()
        } catch (t: Throwable) {
            Logger.log("DRNTraceEventAssembler", "refreshFromApollo failed: ${t.message}")
        }
    }

    /**
     * Clears all in-memory state, resets the clock and forces enabled = true.
     * For unit tests only.
     */
    internal fun resetForTests() {
        pendingStarts.clear()
        eventCounters.clear()
        // Tests start enabled and need no remote switch.
        enabled.set(true)
        clock = { System.currentTimeMillis() }
    }

    /** Overrides the switch without Apollo. */
    fun setEnabled(value: Boolean) {
        enabled.set(value)
    }

    /** Current switch state. */
    fun isEnabled(): Boolean = enabled.get()
}
