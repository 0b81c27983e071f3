/*
 * Holds the data for sending an order: request params, a multi-product JSON string and the order
 * type. The hook for not-authorized product JSON returns null unless a subclass overrides it.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

sealed class EstimateDataForSendOrder(
    val sendOrderParams: HashMap<String, Any>?,
    val multiProductsJsonStr: String?,
    val orderType: Int
) {
    open fun notAuthorizedProductListJsonStrValue(): String? = null

    /**
     * Passes its V2 fields to the base constructor, so the base properties read the same values.
     */
    data class EstimatePlatformVersion(
        val orderTypeV2: Int,
        val sendOrderParamsV2: HashMap<String, Any>? = null,
        val multiProductsJsonStrV2: String? = null,
        val notAuthorizedProductListJsonStr: String? = null
    ) : EstimateDataForSendOrder(sendOrderParamsV2, multiProductsJsonStrV2, orderTypeV2) {
        override fun notAuthorizedProductListJsonStrValue(): String? {
            return notAuthorizedProductListJsonStr
        }
    }
}
