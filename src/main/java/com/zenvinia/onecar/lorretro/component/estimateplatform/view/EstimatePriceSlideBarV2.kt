/*
 * Keeps all of EstimatePriceSlideBarV1's behavior and only substitutes the v2 price slide layout
 * through getLayoutResId.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.util.AttributeSet

import com.didi.android.kfpanel.IKFPanel
import com.zenvinia.rider.R

class EstimatePriceSlideBarV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EstimatePriceSlideBarV1(context, attrs), IKFPanel.EventListener {

    override fun getLayoutResId(): Int {
        return R.layout.layout_platform_price_slide_v2
    }

}
