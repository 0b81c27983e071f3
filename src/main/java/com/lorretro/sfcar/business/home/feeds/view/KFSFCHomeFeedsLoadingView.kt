/*
 * Frame that shows a skeleton placeholder while the home feeds load. setHomeLoadingState loads an
 * image into the placeholder and shows it, and setGoneState hides it again.
 */
package com.lorretro.sfcar.business.home.feeds.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.didi.payment.sign.utils.ConstantKit
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.preload.KFSFCImagePreloadImpl

/**
 * description: 加载View
 */
class KFSFCHomeFeedsLoadingView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?=null, defStyleAttr: Int=0): FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Inflating with this as the root attaches the layout to this frame and returns the frame, so
     * the lookups below search its children.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.kf_sfc_home_loading_view, this)
    private val loadingLayout: View = rootView.findViewById(R.id.aggregation_loading_layout)
    private val loadingImage = rootView.findViewById<ImageView>(R.id.aggregation_loading)


    fun setGoneState() {
        loadingLayout.visibility = GONE
    }

    fun setHomeLoadingState() {
        // An absent key gives a null URL, which is passed on unchecked.
        val imageUrl = KFSFCImagePreloadImpl.drawableUrlMap["kf_sfc_home_v2_skelet"]
        ConstantKit.loadImage(context, imageUrl, loadingImage)
        loadingLayout.visibility = VISIBLE
    }
}
