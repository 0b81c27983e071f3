// Receives the bundle manager's download/load trace events (set through DRNBundleManager.setBundleTraceReporter).
package com.didi.drn.download.pkg.trace

interface IBundleTraceReporter {
    /** Asked before each event; false skips it. */
    fun isEnabled(): Boolean

    fun report(context: BundleTraceContext, event: BundleTraceEvent)
}
