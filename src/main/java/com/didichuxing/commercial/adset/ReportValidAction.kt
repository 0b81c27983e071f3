package com.didichuxing.commercial.adset

import com.didichuxing.publicservice.kingflower.response.LorreTroResponse

/**
 * Defers reportValid; outer.model.resName is read when invoked.
 */
internal class ReportValidAction(
    private val outer: InterstitialShowTask,
    private val resource: Pair<String, LorreTroResponse?>
) : () -> Unit {
    override fun invoke() {
        outer.adapter.reportValid(resource, outer.model.resName)
    }
}
