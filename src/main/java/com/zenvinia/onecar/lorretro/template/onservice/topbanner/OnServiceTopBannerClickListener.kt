/*
 * Receives the bound banner model and an action code when the banner's button or close icon is
 * tapped.
 */
package com.zenvinia.onecar.lorretro.template.onservice.topbanner

import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.MapTopBannerModel

interface OnServiceTopBannerClickListener {
    fun onBtnClick(data: MapTopBannerModel, btnAction: Int)

    fun onCloseClick(data: MapTopBannerModel, closeAction: Int)
}
