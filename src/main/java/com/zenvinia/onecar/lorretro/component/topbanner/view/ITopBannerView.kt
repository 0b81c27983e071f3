/*
 * Declares the contract for a top banner view: callers set the banner list and click callbacks,
 * gate display with a flag, advance to the next banner, and release it when done.
 */
package com.zenvinia.onecar.lorretro.component.topbanner.view

import android.view.View
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.MapTopBannerModel

interface ITopBannerView : IView {
    fun setShouldShow(shouldShow: Boolean)

    fun showNextBanner(data: MapTopBannerModel?)
    /**
     * 顶部banner更新
     * 这里会对之前的bannerList进行更新
     * @param bannerList 新的banner数据
     */
    fun setTopBanner(
        bannerList: List<MapTopBannerModel>,
        handlerClick: (data: MapTopBannerModel, action: Int, viewType: Int) -> Unit,
        onBannerClick: (View, data: MapTopBannerModel) -> Unit
    )

    fun onRelease()
}
