/*
 * Lays out up to maxCount round icons in a row, each overlapping the previous one, and loads them
 * with Glide from URLs. setIcons rebuilds all children on every call. Attributes read once in the
 * constructor fix the cap, the icon size, the overlap margin and which end is drawn on top.
 */
package com.lorretro.sfcar.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.lorretro.sfcar.R

class KFSFCOverlapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val maxCount: Int
    private val isRightTop: Boolean
    private val carIconSize: Float
    private val carIconMargin: Float

    init {

        // With the default maxCount of 0, setIcons shows nothing for any list.
        context.obtainStyledAttributes(attrs, R.styleable.KFSFCOverlapView).also {  typedArray ->
            maxCount = typedArray.getInt(R.styleable.KFSFCOverlapView_max_count, 0)
            isRightTop = typedArray.getBoolean(R.styleable.KFSFCOverlapView_is_right_top, false)
            carIconSize = typedArray.getFloat(R.styleable.KFSFCOverlapView_car_icon_side, 16f)
            // Negative default: a start margin of -7 dp pulls each icon over its left neighbour.
            carIconMargin = typedArray.getFloat(R.styleable.KFSFCOverlapView_car_icon_margin, -7f)
            typedArray.recycle()
        }
        orientation = HORIZONTAL

    }

    /**
     * 设置图标
     */
    fun setIcons(list: List<String>) {
        removeAllViews()

        val displayIcons = if (list.size > maxCount) {
            list.subList(0, maxCount)
        } else {
            list
        }


        val size = displayIcons.size
        displayIcons.forEachIndexed { index, item ->
            val layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val rootView =
                LayoutInflater.from(context).inflate(R.layout.kf_sfc_item_car_overlap, this, false)

            if (isRightTop) {
                // Higher translationZ draws on top. With 3 icons z is 3, 2, 1, so the first covers
                // the rest, or -3, -2, -1 when isRightTop, so the last covers the rest.
                rootView.translationZ = (-(size - index)).toFloat()
            } else {
                rootView.translationZ = (size - index).toFloat()
            }

            if (index != 0) {
                layoutParams.marginStart = allocateDimension(carIconMargin)
            }

            addView(rootView, layoutParams)

            val imageView = rootView.findViewById<CircleIconView>(R.id.image_view)
            val sizeByDp = DimenUtils.dpToPx(carIconSize, 0.5f).toInt()
            ConstantKit.setSize(imageView!!, sizeByDp, sizeByDp)

            // True only when the list was cut. With maxCount 3 and 5 URLs, slots 0 and 1 load URLs
            // and slot 2 shows the default icon instead of the third URL.
            if ((index == (maxCount - 1)) && (maxCount != list.size)) {
                Glide.with(this)
                    .load(R.drawable.kf_sfc_icon_tc_default)
                    .into(imageView)
            } else {
                // The grey drawable stands in both while loading and after a failed load.
                val drawable =
                    ColorDrawable(Color.parseColor("#E6E6E6"))
                Glide.with(this)
                    .load(item)
                    .placeholder(drawable)
                    .error(drawable)
                    .into(imageView)
            }
        }
    }

    private fun allocateDimension(dimension: Float): Int {
        // Converts dp to pixels and truncates toward zero, so -7 dp at density 2.625 gives -18 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dimension, resources.displayMetrics
        ).toInt()
    }


}
