/*
 * Builds page info for a Casper fragment from its arguments. It combines the query parameters
 * parsed from the DRouter request URI with the page context object and the raw URI, each stored
 * under a fixed key.
 */
package com.lorretro.libdynamic.casper

import androidx.fragment.app.Fragment
import com.didi.casper.core.base.util.getURLQueryParams
import com.didi.casper.core.fragment.CACasperNavigationHandlerProtocol

class QUCasperNavigationProtocolImpl : CACasperNavigationHandlerProtocol {

    override fun queryInfoForFragment(fragment: Fragment): MutableMap<String, Any?> {
        val pageInfo = mutableMapOf<String, Any?>()
        val args = fragment.arguments
        // A fragment without arguments yields an empty map.
        if (args != null) {
            args.getString("DRouter_request_build_uri")?.let {
                val queryParams = it.getURLQueryParams()
                queryParams?.let { pageInfo.putAll(it) }
            }

            // These two keys are written after the query parameters, so they overwrite any
            // parameter with the same name. Both keys are stored even when their value is null.
            pageInfo["CAPageContextKey"] = args.getSerializable("CAPageContextKey")
            pageInfo["origin_url"] = args.getString("DRouter_request_build_uri")
        }

        return pageInfo
    }

}
