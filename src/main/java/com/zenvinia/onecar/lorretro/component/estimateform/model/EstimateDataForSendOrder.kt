/*
 * Carries estimate data to the order-sending step as a card, form or platform variant. Each
 * variant passes its own private values up to the shared base properties, so callers can read
 * estimateItem, sendOrderParams, thirdPartyJsonStr and orderType without a type check, and branch
 * on isCardVersion and isShortBook. The platform variant always passes a null estimateItem and
 * puts its multi-product JSON into thirdPartyJsonStr. Its not-authorized list is not passed to the
 * base.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.model

import com.zenvinia.travel.psnger.model.response.EstimateItem

/**
 * 给下单物料提供的预估数据
 */
sealed class EstimateDataForSendOrder(
    val estimateItem :EstimateItem?,
    val sendOrderParams : HashMap<String, Any>?,
    val thirdPartyJsonStr : String?,
    /**
     * 订单类型
     */
    val orderType: Int
) {

    /**
     * Both flags default to false. Only the card variant overrides them.
     */
    open fun isCardVersion() = false

    open fun isShortBook() = false

    /**
     * 卡片形式
     */
    data class EstimateCardVersion(
        private val estimateItemV0: EstimateItem?,
        private val sendOrderParamsV0 : HashMap<String, Any>,
        private val thirdPartyJsonStrV0 : String?,
        /**
         * 订单类型
         */
        private val orderTypeV0: Int,
        /**
         * 是否是提前量订单
         */
        private val isShortBookV0: Boolean,
    ) : EstimateDataForSendOrder(estimateItemV0, sendOrderParamsV0, thirdPartyJsonStrV0, orderTypeV0) {
        /**
         * The short-book flag comes from the constructor, so a card can still report false.
         */
        override fun isShortBook() = isShortBookV0

        override fun isCardVersion() = true
    }

    /**
     * The form variant keeps both base defaults, so it reports neither card nor short-book.
     */
    data class EstimateFormVersion(
        private val estimateItemV1: EstimateItem?,
        private val sendOrderParamsV1 : HashMap<String, Any>,
        private val thirdPartyJsonStrV1 : String?,
        /**
         * 订单类型
         */
        private val orderTypeV1: Int,
    ) : EstimateDataForSendOrder(estimateItemV1, sendOrderParamsV1, thirdPartyJsonStrV1, orderTypeV1)

    /**
     * 平台形式，下单用
     */
    data class EstimatePlatformVersion(
        private val orderTypeV2: Int,
        private val sendOrderParamsV2 : HashMap<String, Any>? = null,
        private val multiProductsJsonStrV2 : String? = null,
        /**
         * Products the user has not authorized yet (JSON), from the refactored platform page.
         */
        private val notAuthorizedProductListJsonStr : String? = null,
    ) : EstimateDataForSendOrder(null, sendOrderParamsV2, multiProductsJsonStrV2, orderTypeV2)
}
