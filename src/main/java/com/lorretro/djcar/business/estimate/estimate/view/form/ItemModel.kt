/*
 * Carries the nullable, mutable display values for one brand card; KFDJCarBrandItemView.bindData
 * reads every field, and Serializable lets it go through Java serialization.
 */
package com.lorretro.djcar.business.estimate.estimate.view.form

import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel

import java.io.Serializable

data class ItemModel(
    var brandName: String?,
    var brandDesc: String?,
    var icon: String?,
    var estimateFeeDesc: String?,
    var discountDesc: String?,
    var suggestTag: String?,
    var discountTags: List<EstimatePriceModel.DiscountTag>?
) : Serializable
