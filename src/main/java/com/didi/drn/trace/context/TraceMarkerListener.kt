// Receives the trace markers of one DRN trace (or of all traces, when registered globally).
package com.didi.drn.trace.context

interface TraceMarkerListener {
    fun onMarker(event: TraceMarkerEvent)
}
