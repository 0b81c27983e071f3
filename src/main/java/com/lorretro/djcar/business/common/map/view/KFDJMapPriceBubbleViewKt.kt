/*
 * Maps a realtime price model into bubble view data. Icons, links and texts are copied straight
 * from the bubble tag and bubble content. The price is formatted and styled only when a fee value
 * is present.
 */
@file:JvmName("KFDJMapPriceBubbleViewKt")

package com.lorretro.djcar.business.common.map.view

import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.HighlightUtil
import com.lorretro.djcar.common.travel.model.KFDJRealtimePriceModel

fun convertViewData(model: KFDJRealtimePriceModel): KFDJPriceBubbleViewData {
    // A null or blank feeValue leaves price null.
    val price = if (!model.mapFee?.feeValue.isNullOrBlank()) {
            // String.format fills %s with feeValue. With the fallback format, value "32" gives
            // "{32}元", which is then styled by applyStyleSpansWithBold with the Barlow font.
            val feeFormat = model.mapFee?.feeFormat ?: "{%s}元"
            HighlightUtil.applyStyleSpansWithBold(String.format(feeFormat, model.mapFee?.feeValue),
            16, 0, ConstantKit.getBarlowFont(), true)
        } else { null }
    return KFDJPriceBubbleViewData(
        priceIcon = model.bubbleTag?.smallIconUrl,
        bigPriceIcon = model.bubbleTag?.bigIconUrl,
        priceLink = model.bubbleTag?.priceLink,
        price = price,
        msgContent = model.bubbleContent?.bubbleText,
        ruleText = model.bubbleContent?.ruleText,
        ruleLink = model.bubbleContent?.ruleLink
    )
}
