/*
 * Wraps one resource and its name as a no-argument function, so the adapter's valid report can be
 * stored and run later.
 */
package com.didichuxing.commercial.adset

import com.didichuxing.publicservice.kingflower.response.LorreTroResponse

/**
 * Defers adapter.reportValid(resource, resName) until invoked.
 */
internal class ReportValidAction(
    private val adapter: AdsetAdAdapter,
    private val resource: Pair<Map<String, String>, LorreTroResponse?>,
    private val resName: String
) : () -> Unit {
    override fun invoke() {
        adapter.reportValid(resource, resName)
    }
}
