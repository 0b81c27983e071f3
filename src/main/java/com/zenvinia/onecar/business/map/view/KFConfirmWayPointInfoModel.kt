/*
 * Input for KFConfirmTransitRowView.setData: address, arrow visibility and the index that picks
 * the icon.
 */
package com.zenvinia.onecar.business.map.view

data class KFConfirmWayPointInfoModel(
    val address : String?,
    val showArrow: Boolean,
    val wayPointIndex: Int
)
