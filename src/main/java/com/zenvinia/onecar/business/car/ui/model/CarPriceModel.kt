/*
 * Mutable data class; all seven fields have defaults, allowing no-argument construction and
 * field-wise equality.
 */
package com.zenvinia.onecar.business.car.ui.model

data class CarPriceModel(
    var relatedOid: String? = null,
    var estimateId: String? = null,
    var estimateIdList: String? = null,
    var productCategory: Int? = null,
    //是否快估订单
    var isShortBook: Boolean = false,
    var boxType: String? = null,
    var estimateTraceId: String? = null

)
