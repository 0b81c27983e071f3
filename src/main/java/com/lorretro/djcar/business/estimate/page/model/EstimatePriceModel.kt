package com.lorretro.djcar.business.estimate.page.model

const val TYPE_FIXED = 1

const val TYPE_ESTIMATE = 2


/**
 * Collects checked brands across all partners, keeping their order. A null receiver or a null
 * brand list adds nothing, so the result may be empty.
 */
fun List<EstimatePriceModel.CarPartner>?.getSelBrand(): MutableList<EstimatePriceModel.CarBrand> {
    val selBranList = arrayListOf<EstimatePriceModel.CarBrand>()
    this?.forEach {
        val selList = it.carBrandList?.filter { car ->
            car.isChecked
        }
        selBranList.addAll(selList ?: arrayListOf())
    }
    return selBranList
}

/**
 * Returns true at the first checked brand found. A null receiver gives false.
 */
fun List<EstimatePriceModel.CarPartner>?.isSelBrand(): Boolean {
    this?.forEach {
        val isSelBrand = it.carBrandList?.firstOrNull {
            it.isChecked
        } != null
        if (isSelBrand) return true
    }
    return false
}
