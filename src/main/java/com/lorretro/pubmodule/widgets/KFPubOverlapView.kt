/*
 * Lays out a horizontal row of round icons that overlap one another. The constructor reads the
 * maximum count, the stacking direction, and the icon side and margin from XML attributes.
 * setIcons rebuilds the row from a list of image URLs, inflating one item per icon and pulling
 * each icon after the first back by the margin. When the list is longer than the maximum, the last
 * visible icon is replaced with a more icon.
 */
package com.lorretro.pubmodule.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.didi.sdk.app.initialize.track.DimenUtils
import com.didi.sdk.view.widget.CircleImageView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.pubmodule.R

class KFPubOverlapView : LinearLayout {

    /**
     * Defaults to 0, in which case setIcons shows no icons at all.
     */
    private var maxCount = 0

    private var isRightTop = false
    private var carIconSide = 21f
    /**
     * In dp; a negative value makes each icon overlap the one before it.
     */
    private var carIconMargin = -7f
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.KFPubOverlapView)
        maxCount = a.getInt(R.styleable.KFPubOverlapView_max_count, 0)
        isRightTop = a.getBoolean(R.styleable.KFPubOverlapView_is_right_top, false)
        carIconSide = a.getFloat(R.styleable.KFPubOverlapView_car_icon_side, 21f)
        carIconMargin = a.getFloat(R.styleable.KFPubOverlapView_car_icon_margin, -7f)
        a.recycle()

        orientation = HORIZONTAL
    }

    fun setIcons(list: List<String>) {
        // Clearing first lets setIcons be called repeatedly without the rows piling up.
        removeAllViews()
        // Example: five URLs with maxCount 3 keep only the first three.
        val icons = if (list.size > maxCount) {
            list.subList(0, maxCount)
        } else {
            list
        }
        val iconSize = icons.size
        icons.forEachIndexed { index, icon ->
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            val rootView = LayoutInflater.from(context).inflate(
                R.layout.kf_pub_item_car_overlap,
                this,
                false
            )
            // 控制图标的叠放层级
            if (isRightTop) {
                // With three icons, z is -3, -2, -1 here, so the last icon sits on top; the else
                // branch gives 3, 2, 1, so the first icon is on top.
                rootView.translationZ = (-(iconSize - index)).toFloat()
            } else {
                rootView.translationZ = (iconSize - index).toFloat()
            }

            // The first icon gets no start margin, so the row starts flush.
            if (index != 0) {
                layoutParams.marginStart = carIconMargin.let {
                    if (it == 0f) 0f
                    else DimenUtils.dpToPx(carIconMargin, 0.5f)
                }.toInt()
            }
            addView(rootView, layoutParams)
            val imgView = rootView.findViewById<CircleImageView>(R.id.image_view)
            // A zero side stays 0 without conversion; any other value is converted from dp to
            // pixels and applied as both width and height.
            val side = carIconSide.let {
                if (it == 0f) 0f
                else
                    DimenUtils.dpToPx(carIconSide, 0.5f)
            }.toInt()
            ConstantKit.setSize(imgView, side, side)
            // With five URLs and maxCount 3, index 2 shows the more drawable. When the list size
            // equals maxCount, every icon loads its own URL.
            if (index == maxCount - 1 && maxCount != list.size) {// 超出数量时最后一个展示更多图标
                ConstantKit.loadImageRes(R.drawable.kf_pub_ic_overlap_more, context, imgView)
            } else {
                // One solid colour drawable serves as both placeholder and error image; if
                // validGlide returns null, nothing is loaded into the view.
                val errImg = ColorDrawable(Color.parseColor("#E6E6E6"))
                KotlinUtils.validGlide(context)?.load(icon)?.placeholder(errImg)?.error(errImg)
                    ?.into(imgView)
            }

        }
    }

}
