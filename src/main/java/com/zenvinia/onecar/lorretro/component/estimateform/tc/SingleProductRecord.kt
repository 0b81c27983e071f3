/*
 * Holds one third-party product row of the estimate form, built from server data by toRecord and
 * read back when selections are reported. Equality and hashing cover every field except the
 * mutable isChecked flag. A record whose checkbox is toggled therefore still equals its untoggled
 * copy and keeps the same hash, even while it sits in a set or map.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.tc

import java.math.BigDecimal

data class SingleProductRecord(
    val icon: String,
    val title: String,
    val subTitle: String,
    val estimateId: String,
    val productCategory: Int,
    val estimateType: Int,
    val priceDesc: String,
    val priceValue: BigDecimal,
    var isChecked: Boolean,
    val basicFeeDesc: String,
) {

    // checked is left out of equality and the hash code
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SingleProductRecord

        if (icon != other.icon) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (estimateId != other.estimateId) return false
        if (productCategory != other.productCategory) return false
        if (estimateType != other.estimateType) return false
        if (priceDesc != other.priceDesc) return false
        // BigDecimal equality also compares scale, so prices of 1.0 and 1.00 make two records
        // unequal.
        if (priceValue != other.priceValue) return false
        if (basicFeeDesc != other.basicFeeDesc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = icon.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + estimateId.hashCode()
        // Int fields are mixed in directly as their own hash values, in the same order as equals
        // checks them.
        result = 31 * result + productCategory
        result = 31 * result + estimateType
        result = 31 * result + priceDesc.hashCode()
        result = 31 * result + priceValue.hashCode()
        result = 31 * result + basicFeeDesc.hashCode()
        return result
    }
}
