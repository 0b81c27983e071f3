/*
 * Implements the Casper navigation protocol, but only queryInfoForFragment does any work; the
 * status bar, push, pop and popToRoot methods have empty bodies. That method flattens a fragment's
 * router arguments into a map for the page.
 */
package com.zenvinia.onecar.lorretro.hummer.casperimpl

import androidx.fragment.app.Fragment
import com.didi.casper.core.base.protocol.CAResponseCallback
import com.didi.casper.core.base.util.getURLQueryParams
import com.didi.casper.core.fragment.CACasperNavigationHandlerProtocol

class QUCasperNavigationProtocolImpl : CACasperNavigationHandlerProtocol {
    override fun setStatusBarStyle(style: String?) {

    }

    override fun push(options: Map<String, Any>?, callback: CAResponseCallback?) {

    }

    override fun queryInfoForFragment(fragment: Fragment): Map<String, Any?> {
        val result = mutableMapOf<String, Any?>()
        // A fragment without arguments yields an empty map.
        fragment.arguments?.let { bundle ->
            bundle.getString("DRouter_request_build_uri")?.getURLQueryParams()?.let { urlParams ->
                result.putAll(urlParams)
            }
            result.put("CAPageContextKey", bundle.getSerializable("CAPageContextKey"))
            result.put("origin_url", bundle.getString("DRouter_request_build_uri"))
        }
        return result
    }

    override fun pop(options: Map<String, Any>?, callback: CAResponseCallback?) {

    }

    override fun popToRoot(options: Map<String, Any>?, callback: CAResponseCallback?) {

    }
}
