/*
 * Converts a server SingleProduct into a SingleProductRecord. Each missing string, including every
 * missing serviceInfo field, becomes an empty string. A missing fee becomes a zero price, so the
 * record never holds nulls.
 */
@file:JvmName("SingleProductRecordKt")

package com.zenvinia.onecar.lorretro.component.estimateform.tc

import com.zenvinia.travel.psnger.model.response.EstimateModel

import java.math.BigDecimal

fun EstimateModel.ThirdPartyModel.SingleProduct.toRecord(): SingleProductRecord {
    val icon = serviceInfo?.iconUrl ?: ""
    val title = serviceInfo?.title ?: ""
    val subTitle = serviceInfo?.subTitle ?: ""
    val estimateId = estimateId ?: ""
    val productCategory = productCategory
    val estimateType = estimateType
    val priceDesc = priceDesc ?: ""
    val price = estimateFee?.let {
        BigDecimal.valueOf(it)
    } ?: BigDecimal(0)
    // Only a selectedStatus of exactly 1 marks the record checked; any other value leaves it
    // unchecked.
    val checked = selectedStatus == 1
    return SingleProductRecord(
        icon,
        title,
        subTitle,
        estimateId,
        productCategory,
        estimateType,
        priceDesc,
        price,
        checked,
        basicFeeDesc ?: ""
    )
}
