package com.lorretro.djcar.business.waitservice.selectedcars.model

import com.lorretro.djcar.common.travel.model.PredictManageInfoModel

/**
 * Stands in for the missing view data of the selected-cars card: the match info's title texts,
 * the selected-partner summary and the brands chosen. Equal data is not bound twice.
 */
data class KFDJSelectedCarsViewData(
    val title: String?,
    val subTitle: String?,
    val imgUrl: String?,
    val content: String?,
    val estimateFee: String?,
    val brandNames: List<String>
)

/** Null when there is no match info. */
fun covertToSelectedCarsViewData(model: PredictManageInfoModel?): KFDJSelectedCarsViewData? {
    if (model == null) return null
    val cp = model.selectedCP
    return KFDJSelectedCarsViewData(
        title = model.title,
        subTitle = model.subTitle,
        imgUrl = model.imgUrl,
        content = cp?.contentStr,
        estimateFee = cp?.estimateFee,
        brandNames = cp?.selectedList?.mapNotNull { it.brandName }.orEmpty()
    )
}
