/*
 * Draws a row of page dots and highlights the dot for the current page. onInflate rebuilds the row
 * for a given item count with the first dot selected. onPointChange then moves the selection,
 * reading the row as this FrameLayout's first child, so onInflate must run before it. The dot
 * images and spacing are fixed in init.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.DrawableRes

import com.zenvinia.rider.R
import com.dalterio.sdk.safetyguard.ui.view.banner.indicator.KFIndicator
import com.dalterio.sdk.safetyguard.util.UiUtil

class TargetBannerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle), KFIndicator<FrameLayout> {

    @DrawableRes
    var mPointNormal = 0
    @DrawableRes
    var mPointSelected = 0
    var mPointLeftRightPadding = 0
    var mPointTopBottomPadding = 0

    init {
        mPointNormal = R.drawable.target_banner_point_normal
        mPointSelected = R.drawable.target_banner_point_select
        // Dot margins are in pixels. With 2dp on each side, neighbouring dots sit 4dp apart.
        mPointLeftRightPadding = UiUtil.dp2px(context, 2f)
        // This margin puts 10dp above and below each dot.
        mPointTopBottomPadding = UiUtil.dp2px(context, 10f)
    }

    override fun get(): FrameLayout? {
        return this
    }

    override fun onInflate(count: Int){
        // Clears any earlier row so repeated calls do not stack dots. A count of zero or less
        // leaves the indicator empty.
        removeAllViews()
        if (count <= 0) {
            return
        }
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        layoutParams.setMargins(
            mPointLeftRightPadding,
            mPointTopBottomPadding,
            mPointLeftRightPadding,
            mPointTopBottomPadding
        )
        for (i in 0 until count) {
            val imageView = ImageView(context)
            imageView.layoutParams = layoutParams
            if (i == 0) {
                imageView.setImageResource(mPointSelected)
            } else {
                imageView.setImageResource(mPointNormal)
            }
            linearLayout.addView(imageView)
        }
        val linearLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The row is centred horizontally and pinned to the bottom of the indicator.
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        addView(linearLayout, linearLayoutParams)
    }

    /**
     * update UI here
     */
    override fun onPointChange(position: Int, offsetPixels: Int) {

        val linearLayout = getChildAt(0) as ViewGroup
        val childCount = linearLayout.childCount
        for (i in 0 until childCount) {
            val imageView = linearLayout.getChildAt(i) as ImageView
            // The position is wrapped by the dot count, so with 3 dots position 4 selects dot 1.
            // Every other dot is reset to the normal image.
            if (i == (position % linearLayout.childCount)) {
                imageView.setImageResource(mPointSelected)
            } else {
                imageView.setImageResource(mPointNormal)
            }
            imageView.requestLayout()
        }
    }
}
