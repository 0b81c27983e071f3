/*
 * A no-argument action that passes the audited splash pair and the resource name to the adapter's
 * reportValid each time it is invoked.
 */
package com.didichuxing.commercial.adset

import com.didichuxing.commercial.commom.AdAdapter
import com.didichuxing.publicservice.kingflower.response.LorreTroResponse

class SplashReportAction(
    private val adapter: AdAdapter,
    private val splashResource: Pair<Map<String, String>, LorreTroResponse?>,
    private val resname: String
) : () -> Unit {
    override fun invoke() {
        adapter.reportValid(splashResource, resname)
    }

}
