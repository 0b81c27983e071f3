/*
 * Keeps one trace context per page instance and switches the native Hermes hook, its marker
 * output, the event assembler and bundle tracing on or off from the feature switches.
 * createTraceContext checks the switches, reapplies all instrumentation, builds a trace id,
 * registers a listener with the marker registry and indexes the context in two concurrent maps.
 * releaseTraceContext undoes each of those steps. The nullable Boolean fields record the last
 * state applied to each piece: null means nothing has been applied yet or the state was lost after
 * a failure. refreshSwitches, run from Apollo listeners, either reapplies that state or tears it
 * all down.
 */
package com.didi.drn.trace.context

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.didi.drn.trace.DRNTraceFeatureSwitch
import com.didi.drn.trace.assembler.DRNTraceEventAssembler
import com.didi.drn.trace.assembler.DRNTraceEventStore
import com.didi.drn.trace.system.DRNSystemSnapshot
import com.didi.drn.util.Logger
import com.didichuxing.apollo.sdk.Apollo
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.drn.trace.HermesHookBridge
import java.security.SecureRandom
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

object DRNTraceContextManager {

    /**
     * Seam over the native hook bridge; TestSupport replaces the live instance, and every state
     * flag below records results returned through it.
     */
    interface NativeBridgeController {
        fun install(enabled: Boolean): Boolean
        fun setDRNMarkerEnabled(enabled: Boolean): Boolean
        fun setListener(listener: HermesHookBridge.Listener?)
        fun uninstall()
    }

    /**
     * Passes each call straight to the static HermesHookBridge methods.
     */
    object DefaultNativeBridgeController : NativeBridgeController {
        override fun install(enabled: Boolean): Boolean = HermesHookBridge.install(enabled)
        override fun setDRNMarkerEnabled(enabled: Boolean): Boolean = HermesHookBridge.setDRNMarkerEnabled(enabled)
        override fun setListener(listener: HermesHookBridge.Listener?) = HermesHookBridge.setListener(listener)
        override fun uninstall() = HermesHookBridge.uninstall()
    }

    /**
     * Every emit and listener registration goes through this registry. Contexts keep the instance
     * they were created with, so replacing it later does not redirect existing contexts.
     */
    @Volatile
    var markerRegistry: TraceMarkerRegistry = InMemoryTraceMarkerRegistry()
        private set
    @Volatile private var nativeBridgeController: NativeBridgeController = DefaultNativeBridgeController
    /**
     * Last install state the native controller accepted; null means unknown, and disabling is then
     * skipped when the switch is off.
     */
    @Volatile private var hermesEnabled: Boolean? = null
    /**
     * Same three-state rule as hermesEnabled, but for the marker flag.
     */
    @Volatile private var rnMarkerEnabled: Boolean? = null
    /**
     * Shared by nextPageInstanceId and the trace id nonce, so both callers advance one counter.
     */
    private val pageInstanceSequence = AtomicLong(1L)
    private val secureRandom = SecureRandom()
    /**
     * Both maps hold the same context objects and are cleared together in releaseTraceContext.
     */
    private val contextsByPageInstanceId = ConcurrentHashMap<Long, DRNTraceContext>()
    private val contextsByTraceId = ConcurrentHashMap<String, DRNTraceContext>()
    private val hermesListenerInstalled = AtomicBoolean(false)
    private val assemblerInstalled = AtomicBoolean(false)
    @Volatile private var assemblerEnabled: Boolean? = null
    /**
     * Guards against adding the Apollo listeners more than once.
     */
    private val switchHooksRegistered = AtomicBoolean(false)
    /**
     * Both callbacks catch every failure and only log it, so no exception leaves a callback; the
     * returns inside runCatching leave the whole callback.
     */
    private val hermesBridgeListener = object : HermesHookBridge.Listener {
        override fun onMarker(traceId: String?, markerName: String?, bundlePath: String?, payload: Map<String, Any>?) {
            runCatching {
                if (markerName.isNullOrEmpty()) return
                val fields = payload?.toMap().orEmpty()
                // A missing or non-numeric "load_id" gives 0, and an Int 42 becomes 42L.
                val ts = (fields["load_id"] as? Number)?.toLong() ?: 0L
                // A marker without a trace id is turned into a diagnostic, so a marker named "fcp"
                // becomes "TRACE_ID_MISSING:fcp" carrying the same fields.
                if (traceId.isNullOrEmpty()) {
                    markerRegistry.emitDiagnostic(null, "TRACE_ID_MISSING:$markerName", fields)
                } else {
                    // An empty bundle path is passed on as null.
                    markerRegistry.emit(traceId, markerName, null, ts, bundlePath?.takeIf { it.isNotEmpty() }, fields)
                }
            }.onFailure { error ->
                Logger.log("DRNTraceContext", "HermesHookBridge dispatch failed method=onMarker: ${error.message}")
            }
        }

        override fun onDiagnostic(traceId: String?, diagnosticCode: String?) {
            runCatching {
                if (diagnosticCode.isNullOrEmpty()) return
                markerRegistry.emitDiagnostic(traceId, diagnosticCode)
            }.onFailure { error ->
                Logger.log("DRNTraceContext", "HermesHookBridge dispatch failed method=onDiagnostic: ${error.message}")
            }
        }
    }

    @VisibleForTesting
    internal fun replaceMarkerRegistryForTests(registry: TraceMarkerRegistry): TraceMarkerRegistry {
        val previous = markerRegistry
        markerRegistry = registry
        return previous
    }

    @VisibleForTesting
    object TestSupport {
        interface NativeBridgeController {
            fun install(enabled: Boolean): Boolean
            fun setDRNMarkerEnabled(enabled: Boolean): Boolean
            fun setListener(listener: HermesHookBridge.Listener?)
            fun uninstall()
        }

        /**
         * Clears the listener flag and both state fields so that the next ensure call applies
         * everything again against the new controller. The previous controller is returned wrapped
         * in the test interface.
         */
        fun replaceNativeBridgeController(controller: NativeBridgeController): NativeBridgeController {
            val previous = nativeBridgeController
            nativeBridgeController = toProductionController(controller)
            hermesListenerInstalled.set(false)
            hermesEnabled = null
            rnMarkerEnabled = null
            return toTestController(previous)
        }

        fun disableAll() {
            disableAllInstrumentation()
        }

        private fun toProductionController(controller: NativeBridgeController): DRNTraceContextManager.NativeBridgeController =
            object : DRNTraceContextManager.NativeBridgeController {
                override fun install(enabled: Boolean): Boolean = controller.install(enabled)
                override fun setDRNMarkerEnabled(enabled: Boolean): Boolean = controller.setDRNMarkerEnabled(enabled)
                override fun setListener(listener: HermesHookBridge.Listener?) = controller.setListener(listener)
                override fun uninstall() = controller.uninstall()
            }

        private fun toTestController(controller: DRNTraceContextManager.NativeBridgeController): NativeBridgeController =
            object : NativeBridgeController {
                override fun install(enabled: Boolean): Boolean = controller.install(enabled)
                override fun setDRNMarkerEnabled(enabled: Boolean): Boolean = controller.setDRNMarkerEnabled(enabled)
                override fun setListener(listener: HermesHookBridge.Listener?) = controller.setListener(listener)
                override fun uninstall() = controller.uninstall()
            }
    }

    /**
     * Returns null when tracing is off, when the id is 0 or when a live context already owns the
     * page instance id; otherwise it returns a registered, indexed context.
     */
    fun createTraceContext(
        pageName: String?,
        pageShort: String?,
        uidHash: String?,
        pageInstanceId: Long,
        bundleName: String? = null,
        initialIsLocalBundle: Int = -1,
        downstreamListener: TraceMarkerListener? = null
    ): DRNTraceContext? {
        if (!isEnabled()) {
            disableAllIfApplied()
            return null
        }
        // Zero is rejected here and in findTraceContextByPageInstanceId, so it never becomes a
        // key.
        if (pageInstanceId == 0L) {
            markerRegistry.emitDiagnostic(null, "TRACE_CONTEXT_CREATE_INVALID")
            return null
        }
        // A quick rejection only; the putIfAbsent below settles the race between concurrent
        // creators.
        if (contextsByPageInstanceId.containsKey(pageInstanceId)) {
            markerRegistry.emitDiagnostic(null, "TRACE_CONTEXT_PAGE_INSTANCE_DUPLICATED")
            return null
        }
        // Instrumentation is reapplied on each creation, so a switch that changed since the last
        // refresh takes effect here.
        ensureAssemblerInstalled()
        ensureHermesHookBridgeInstalled()
        ensureRnMarkerEnabled()
        // Snapshot so that registration, the context and any rollback all use the same registry,
        // even if markerRegistry is replaced meanwhile.
        val registry = markerRegistry

        val createWallClockMs = System.currentTimeMillis()
        val resolvedPageName = pageName?.takeIf { it.isNotBlank() } ?: "unknown"
        val resolvedBundleName = bundleName?.takeIf { it.isNotBlank() } ?: ""
        // Example: pageShort null and pageName "Home Page" give the page segment "home_page".
        val pageSegment = sanitizeSegment(pageShort?.takeIf { it.isNotBlank() } ?: resolvedPageName, "page")
        val userSegment = sanitizeSegment(uidHash?.takeIf { it.isNotBlank() } ?: "nouser", "nouser")
        val traceId = createTraceId(pageSegment, userSegment, pageInstanceId, createWallClockMs)
        val listener = DRNTraceListenerContext(traceId, resolvedPageName, pageInstanceId, downstreamListener)
        // The registration handle becomes the context's emitter.
        val registration = registry.registerTraceListener(traceId, TraceListenerAdapter(listener, registry))

        val context =
            DRNTraceContext(
                traceId = traceId,
                pageName = resolvedPageName,
                bundleName = resolvedBundleName,
                isLocalBundle = AtomicInteger(initialIsLocalBundle),
                pageShort = pageSegment,
                pageInstanceId = pageInstanceId,
                createWallClockMs = createWallClockMs,
                emitter = registration,
                registry = registry,
                listenerContext = listener,
                gcCountBaseline = DRNSystemSnapshot.gcCountNow(),
                gcTimeBaseline = DRNSystemSnapshot.gcTimeNow()
        )
        // Whichever thread loses the race undoes its listener and registration before reporting
        // the duplicate, so no stale listener remains.
        val existing = contextsByPageInstanceId.putIfAbsent(pageInstanceId, context)
        if (existing != null) {
            listener.release()
            registry.unregisterTraceListener(traceId)
            registry.emitDiagnostic(traceId, "TRACE_CONTEXT_PAGE_INSTANCE_DUPLICATED")
            return null
        }
        // Written after the page map, so a lookup by trace id can briefly miss a context that was
        // just created.
        contextsByTraceId[traceId] = context
        return context
    }

    fun findTraceContextByPageInstanceId(pageInstanceId: Long): DRNTraceContext? {
        if (pageInstanceId == 0L) return null
        // Does not check released, unlike the lookup by trace id.
        return contextsByPageInstanceId[pageInstanceId]
    }

    fun findTraceContextByTraceId(traceId: String): DRNTraceContext? {
        if (traceId.isEmpty()) return null
        // The released flag is set before the maps are cleared, so this filter hides contexts that
        // are midway through release.
        return contextsByTraceId[traceId]?.takeIf { !it.released.get() }
    }

    fun markFcpCompleted(context: DRNTraceContext?) {
        if (context == null || context.released.get()) return
        context.fcpCompleted.set(true)
    }

    /**
     * Returns true only when this call released the context. Example: created at 1_000 and checked
     * at 301_000, the difference of 300_000 is not below the limit, so the context times out.
     */
    fun checkFcpTimeout(context: DRNTraceContext?, nowWallClockMs: Long = System.currentTimeMillis()): Boolean {
        if (context == null || context.released.get() || context.fcpCompleted.get()) return false
        // Contexts without a first contentful paint are dropped after five minutes.
        if (nowWallClockMs - context.createWallClockMs < 300_000L) return false
        // Emitted before release, because emitIncompleteDiagnostic ignores released contexts.
        emitIncompleteDiagnostic(context)
        releaseTraceContext(context, ReleaseReason.FCP_TIMEOUT)
        return true
    }

    fun emitIncompleteDiagnostic(context: DRNTraceContext?) {
        if (context == null || context.released.get()) return
        context.registry.emitDiagnostic(context.traceId, "TRACE_CONTEXT_FCP_INCOMPLETE")
    }

    fun releaseTraceContext(context: DRNTraceContext?, reason: ReleaseReason) {
        // compareAndSet makes release idempotent: only the first caller tears down, and every
        // later call returns at once.
        if (context == null || !context.released.compareAndSet(false, true)) return
        context.listenerContext.release()
        context.registry.unregisterTraceListener(context.traceId)
        // The two-argument removes delete the entry only while it still maps to this context, so a
        // newer context with the same key stays.
        contextsByPageInstanceId.remove(context.pageInstanceId, context)
        contextsByTraceId.remove(context.traceId, context)
        DRNTraceEventStore.release(context.traceId)
        Logger.log("DRNTraceContext", "releaseTraceContext reason=${reason} traceId=${context.traceId}")
    }

    fun updateIsLocalBundle(context: DRNTraceContext?, isLocalBundle: Int) {
        if (context == null || context.released.get()) return
        // The value is stored unchecked; contexts start with -1 unless the caller passes another
        // value.
        context.isLocalBundle.set(isLocalBundle)
    }

    fun isEnabled(): Boolean {
        return DRNTraceFeatureSwitch.isContextEnabled()
    }

    fun nextPageInstanceId(owner: Any): Long {
        // The identity hash is masked to its low 32 bits, and uptime fills the high bits. Example:
        // identity 0x1234, uptime 5 and sequence 1 give 0x5_0000_1235.
        val identity = System.identityHashCode(owner).toLong() and 0xFFFFFFFFL
        val upper = SystemClock.uptimeMillis() shl 32
        return identity xor upper xor pageInstanceSequence.getAndIncrement()
    }

    /**
     * Bundle tracing is synced first in every case; then all instrumentation is either applied or
     * torn down. Any failure is only logged.
     */
    fun refreshSwitches(reason: String) {
        runCatching {
            Logger.log("DRNTraceContext", "refreshSwitches reason=$reason")
            syncBundleTrace(reason)
            if (isEnabled()) {
                ensureAssemblerInstalled()
                ensureHermesHookBridgeInstalled()
                ensureRnMarkerEnabled()
            } else {
                disableAllIfApplied()
            }
        }.onFailure { error ->
            Logger.log("DRNTraceContext", "refreshSwitches failed reason=$reason: ${error.javaClass.simpleName} ${error.message}")
        }
    }

    fun registerSwitchRefreshHooks() {
        // Runs once; if registration throws, the flag is reset so a later call can try again.
        if (!switchHooksRegistered.compareAndSet(false, true)) return
        runCatching {
            Apollo.addCacheLoadedListener {
                refreshSwitches("cache-loaded")
            }
            Apollo.addToggleStateChangeListener {
                refreshSwitches("toggle-state-change")
            }
        }.onFailure { error ->
            switchHooksRegistered.set(false)
            Logger.log("DRNTraceContext", "register switch refresh hooks failed: ${error.javaClass.simpleName} ${error.message}")
        }
    }

    /**
     * Returns whether the native hook is enabled after the call.
     */
    fun ensureHermesHookBridgeInstalled(): Boolean {
        val switchEnabled = DRNTraceFeatureSwitch.isHermesHookEnabled()
        val enabled = isEnabled() && switchEnabled
        // Read before any change, so it reflects whether a state had been applied earlier.
        val stateKnown = hermesEnabled != null
        Logger.log("DRNTraceContext", "ensureHermesHookBridgeInstalled isEnabled $enabled")
        // Short-circuits only when the listener is attached and the recorded state matches.
        if (hermesListenerInstalled.get() && hermesEnabled == enabled) {
            return hermesEnabled == true
        }
        if (!enabled) {
            // Nothing was ever applied, so no native call is made.
            if (!stateKnown) {
                Logger.log("DRNTraceContext", "HermesHookBridge install skipped: disabled by Apollo")
                return false
            }
            // A previously applied state exists, so switch the native hook off and detach the listener.
            return runCatching {
                val installed = nativeBridgeController.install(false)
                // The flag becomes false only when the native install accepts it, while the
                // listener is detached in every case.
                if (installed) hermesEnabled = false
                nativeBridgeController.setListener(null)
                hermesListenerInstalled.set(false)
                installed
            }.onFailure { error ->
                hermesEnabled = null
                Logger.log("DRNTraceContext", "HermesHookBridge disable skipped: ${error.javaClass.simpleName} ${error.message}")
            }.getOrDefault(false)
        }
        return runCatching {
            // The listener is attached before the install call.
            ensureHermesHookBridgeListener()
            // A false result leaves hermesEnabled unchanged, so the next call tries to install
            // again.
            nativeBridgeController.install(enabled).also { result ->
                if (result) hermesEnabled = enabled else Logger.log("DRNTraceContext", "HermesHookBridge install returned false")
            }
        }.onFailure { error ->
            Logger.log("DRNTraceContext", "HermesHookBridge install skipped: ${error.javaClass.simpleName} ${error.message}")
            // Reported only when an exception is thrown, not when install returns false.
            markerRegistry.emitDiagnostic(null, "HERMES_BRIDGE_INSTALL_FAILED")
        }.getOrDefault(false)
    }

    /**
     * Shared by the hook and marker paths; the flag stops setListener from being repeated.
     */
    private fun ensureHermesHookBridgeListener() {
        if (hermesListenerInstalled.get()) return
        Logger.log("DRNTraceContext", "ensureHermesHookBridgeListener isEnabled")
        nativeBridgeController.setListener(hermesBridgeListener)
        hermesListenerInstalled.set(true)
    }

    fun ensureRnMarkerEnabled() {
        val switchEnabled = DRNTraceFeatureSwitch.isRnMarkerEnabled()
        val enabled = isEnabled() && switchEnabled
        val stateKnown = rnMarkerEnabled != null
        Logger.log("DRNTraceContext", "ensureRnMarkerEnabled isEnabled $enabled")
        // Unlike the hook path, this short-circuit does not check the listener flag.
        if (rnMarkerEnabled == enabled) return
        if (!enabled && !stateKnown) {
            Logger.log("DRNTraceContext", "setDRNMarkerEnabled skipped: disabled by Apollo")
            return
        }
        runCatching {
            ensureHermesHookBridgeListener()
            // Recorded only on success, so a false result is retried on the next call.
            if (nativeBridgeController.setDRNMarkerEnabled(enabled)) {
                rnMarkerEnabled = enabled
            }
        }.onFailure { error ->
            Logger.log("DRNTraceContext", "setDRNMarkerEnabled skipped: ${error.javaClass.simpleName} ${error.message}")
        }
    }

    private fun ensureAssemblerInstalled() {
        val enabled = isEnabled() && DRNTraceFeatureSwitch.isAssemblerEnabled()
        Logger.log("DRNTraceContext", "ensureAssemblerInstalled isEnabled $enabled")
        runCatching {
            if (enabled) {
                // Settings are refreshed on every enabled call, but the flag ensures the global
                // listener is added only once.
                DRNTraceEventAssembler.refreshFromApollo()
                if (assemblerInstalled.compareAndSet(false, true)) {
                    markerRegistry.addGlobalListener(DRNTraceEventAssembler)
                }
            } else {
                // The listener is removed only if this code added it; the assembler is disabled
                // either way.
                if (assemblerInstalled.compareAndSet(true, false)) {
                    markerRegistry.removeGlobalListener(DRNTraceEventAssembler)
                }
                DRNTraceEventAssembler.setEnabled(false)
            }
            assemblerEnabled = enabled
        }.onFailure { error ->
            assemblerInstalled.set(false)
            assemblerEnabled = null
            Logger.log("DRNTraceContext", "assembler install/uninstall failed: ${error.message}")
        }
    }

    private fun syncBundleTrace(reason: String) {
        // Needs both the context switch and the bundle manager switch.
        val enabled = isEnabled() && DRNTraceFeatureSwitch.isBundleManagerEnabled()
        runCatching {
            DRNBundleManager.setBundleTraceEnabled(enabled)
        }.onFailure { error ->
            Logger.log("DRNTraceContext", "syncBundleTrace failed reason=$reason: ${error.javaClass.simpleName} ${error.message}")
        }
    }

    fun disableAllIfApplied() {
        // A full teardown runs only if some piece may have been applied; otherwise only the
        // assembler is disabled and no native call is made.
        if (assemblerInstalled.get() || hermesListenerInstalled.get() || assemblerEnabled == true || hermesEnabled == true || rnMarkerEnabled == true) {
            disableAllInstrumentation()
        } else {
            DRNTraceEventAssembler.setEnabled(false)
            assemblerEnabled = false
        }
    }

    private fun disableAllInstrumentation() {
        // Each step has its own runCatching, so one failure does not stop the later steps.
        runCatching { DRNBundleManager.setBundleTraceEnabled(false) }
            .onFailure { error -> Logger.log("DRNTraceContext", "disable BundleTrace failed: ${error.javaClass.simpleName} ${error.message}") }
        runCatching {
            Logger.log("DRNTraceContext", "disableAll")
            if (assemblerInstalled.compareAndSet(true, false)) {
                markerRegistry.removeGlobalListener(DRNTraceEventAssembler)
            }
            DRNTraceEventAssembler.setEnabled(false)
            assemblerEnabled = false
        }.onFailure { error ->
            assemblerInstalled.set(false)
            assemblerEnabled = null
            Logger.log("DRNTraceContext", "disable assembler failed: ${error.message}")
        }
        // The result decides whether hermesEnabled becomes false or unknown below.
        val installed = runCatching { nativeBridgeController.install(false) }
            .onFailure { error -> Logger.log("DRNTraceContext", "disable HermesHookBridge install failed: ${error.javaClass.simpleName} ${error.message}") }
            .getOrDefault(false)
        runCatching {
            nativeBridgeController.uninstall()
            nativeBridgeController.setListener(null)
            hermesEnabled = if (installed) false else null
            hermesListenerInstalled.set(false)
        }.onFailure { error ->
            if (hermesEnabled != true) hermesEnabled = null
            Logger.log("DRNTraceContext", "disable HermesHookBridge uninstall failed: ${error.javaClass.simpleName} ${error.message}")
        }
        // The flag is cleared only when the native call accepts it.
        runCatching { if (nativeBridgeController.setDRNMarkerEnabled(false)) rnMarkerEnabled = false }
            .onFailure { error ->
                if (rnMarkerEnabled != true) rnMarkerEnabled = null
                Logger.log("DRNTraceContext", "disable RN marker failed: ${error.javaClass.simpleName} ${error.message}")
            }
    }

    // Trace id layout: drn1-a-<page>-<user>-<wall clock ms>-<8 char base36 nonce>.
    private fun createTraceId(pageSegment: String, userSegment: String, pageInstanceId: Long, createWallClockMs: Long): String {
        // A random value, the sequence and the page id are XORed, written as unsigned base 36,
        // left-padded to 8 characters, and the last 8 are kept. Example: 35 becomes "0000000z";
        // longer values keep only their last 8 digits.
        val nonce = (secureRandom.nextLong() xor pageInstanceSequence.getAndIncrement() xor pageInstanceId).toULong().toString(36).padStart(8, '0').takeLast(8)
        return "drn1-a-$pageSegment-$userSegment-$createWallClockMs-${nonce}"
    }

    // Lowercases and replaces anything outside [a-z0-9_] with '_', capped at 48 chars.
    private fun sanitizeSegment(value: String, fallback: String): String {
        // Example: "--Home--" becomes "__home__", then "home" once the underscores are trimmed;
        // non-ASCII letters also turn into '_'.
        val normalized = value.lowercase(Locale.US)
            .map { c -> if (c in 'a'..'z' || c in '0'..'9' || c == '_') c else '_' }
            .joinToString("")
            .trim('_')
            .take(48)
        // The fallback is used only when nothing valid remains, as with input made only of
        // punctuation.
        return normalized.ifEmpty { fallback }
    }
}
