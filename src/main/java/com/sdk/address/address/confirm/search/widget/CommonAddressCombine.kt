/*
 * Bundles a nullable CommonAddressResult with the isDrag flag; both fields are mutable, defaulting
 * to null and false.
 */
package com.sdk.address.address.confirm.search.widget

import com.didi.sdk.map.common.base.model.CommonAddressResult

data class CommonAddressCombine(
        var normalAddress: CommonAddressResult? = null,
        var isDrag: Boolean = false
)
