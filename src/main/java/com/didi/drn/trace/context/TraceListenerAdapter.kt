package com.didi.drn.trace.context

/**
 * Registers a [DRNTraceListenerContext] with a [TraceMarkerRegistry]: each marker is handed on
 * together with the registry, so the context can report its own diagnostics there.
 */
internal class TraceListenerAdapter(
    private val listenerContext: DRNTraceListenerContext,
    private val registry: TraceMarkerRegistry
) : TraceMarkerListener {
    override fun onMarker(event: TraceMarkerEvent) {
        listenerContext.onMarker(event, registry)
    }
}
