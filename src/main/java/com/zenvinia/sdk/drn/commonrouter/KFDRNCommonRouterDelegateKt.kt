/*
 * Flattens a DRNRouterRequest into one Bundle, which gotoPage reads for flags such as
 * isTransparentWeb and then hands to native navigation.
 */
@file:JvmName("KFDRNCommonRouterDelegateKt")

package com.zenvinia.sdk.drn.commonrouter

import android.os.Bundle
import com.draberio.common.router.model.DRNRouterRequest
import com.zenvinia.sdk.drn.util.toBundle

fun DRNRouterRequest.toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("originalUri", originalUri)
    bundle.putString("bundleName", bundleName)
    bundle.putString("drnPage", drnPage)
    bundle.putString("bizURL", bizURL)
    // Later writes overwrite earlier ones with the same key: drnParams win over the four fixed
    // fields, naRouterParams over drnParams, and data over all.
    drnParams?.forEach { (key: String, value: String?) ->
        bundle.putString(key, value)
    }
    // Values are stored as strings, so 1 becomes "1" and null becomes "null".
    naRouterParams?.forEach { (key: String, value: Any?) ->
        bundle.putString(key, "$value")
    }
    data?.toBundle()?.let {
        bundle.putAll(it)
    }
    return bundle
}
