/*
 * Display data for one fee line: label, optional link, and value.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.model

data class BillOneFeeViewData(
    val feeDesc:String?,
    val linkUrl:String?,
    val feeValue:String?
)
