/*
 * Lays out a horizontal row of overlapping round icons and rebuilds the row from a list of image
 * URLs on each setIcons call. Styled attributes set the maximum count, the icon size and spacing
 * in dp, and which end sits on top. When the list is longer than the maximum, the final slot shows
 * a default icon instead of a URL.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit

class OverlapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val maxCount: Int
    private val isRightTop: Boolean
    private val carIconSide: Float
    private val carIconMargin: Float

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.OverlapView)
        // With the default of 0, setIcons shows nothing, because the list is cut to zero items.
        maxCount = array.getInt(R.styleable.OverlapView_max_count, 0)
        isRightTop = array.getBoolean(R.styleable.OverlapView_is_right_top, false)
        carIconSide = array.getFloat(R.styleable.OverlapView_car_icon_side, 21f)
        carIconMargin = array.getFloat(R.styleable.OverlapView_car_icon_margin, -7f)
        array.recycle()
        orientation  = HORIZONTAL
    }

    fun setIcons(list: List<String>) {
        this.removeAllViews()
        val imgArr = if (list.size > maxCount) {
            list.subList(0, maxCount)
        } else {
            list
        }
        val total = imgArr.size
        imgArr.forEachIndexed { index, item ->
            val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val image = LayoutInflater.from(context).inflate(R.layout.item_car_selected_overlap, this, false)
            // Z falls as the index rises, so with a total of 3 the icons get 3, 2 and 1 and the
            // first sits on top; isRightTop negates this to -3, -2 and -1, so the last sits on
            // top.
            if (isRightTop) {
                image.translationZ = -(total - index).toFloat()
            } else {
                image.translationZ = (total - index).toFloat()
            }
            if (index != 0) {
                // The default margin of -7 dp pulls each icon after the first over its neighbour,
                // which creates the overlap.
                params.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, carIconMargin, this.resources.displayMetrics).toInt()
            }
            this.addView(image, params)

            val imgSide = DimenUtils.dp2px(carIconSide, .5f).toInt()
            val imgView = image.findViewById<CircleIconView>(R.id.image_view)
            ConstantKit.setSize(imgView, imgSide, imgSide)
            // This is true only when the list was cut: with maxCount 4 and 6 URLs, three URLs load
            // and the fourth slot gets the default icon.
            if (index == maxCount - 1 && maxCount != list.size) {
                Glide.with(this).load(R.drawable.kf_icon_tc_default).into(imgView)
            } else {
                val color = ColorDrawable(Color.parseColor("#E6E6E6"))
                Glide.with(this).load(item).placeholder(color).error(color).into(imgView)
            }
        }
    }
}
