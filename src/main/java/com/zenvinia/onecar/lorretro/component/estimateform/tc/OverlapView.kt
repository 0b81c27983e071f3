/*
 * Row of round icons that overlap each other, built from a list of image URLs. setIcons clears the
 * row and keeps at most maxCount URLs. It then inflates one item per URL, pulls each item after
 * the first 7dp over its neighbour, and stacks the items by translationZ. The two styled
 * attributes read in init set the cap and the stacking direction.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.tc

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.zenvinia.passenger.R

class OverlapView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var maxCount = 0
    private var reversed = false

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.OverlapView)
        // The defaults are a cap of 0, which makes setIcons show nothing, and normal stacking.
        maxCount = attributes.getInt(0, 0)
        reversed = attributes.getBoolean(1, false)
        attributes.recycle()

        orientation = HORIZONTAL
    }

    fun setIcons(list: List<String>) {
        removeAllViews()
        val urlList = if (list.size > maxCount) {
            list.subList(0, maxCount)
        } else {
            list
        }

        val n = urlList.size
        urlList.forEachIndexed { i, iconUrl ->

            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val itemView = LayoutInflater.from(context).inflate(
                com.zenvinia.rider.R.layout.item_car_selected_overlap, this, false
            )

            // With 3 icons, normal order gives z values 3, 2, 1, so the first icon sits on top.
            // Reversed order gives -3, -2, -1, so the last icon sits on top.
            if (reversed) {
                itemView.translationZ = -(n - i).toFloat()
            } else {
                itemView.translationZ = (n - i).toFloat()
            }

            if (i != 0) {
                // The negative start margin makes each icon overlap the previous one by 7dp.
                layoutParams.setMarginStart(dpToPx(-7))
            }

            addView(itemView, layoutParams)

            val ivIcon: CircleIconView = itemView.findViewById(com.zenvinia.rider.R.id.image_view)
            // The icon at index maxCount - 1 shows the fixed default drawable instead of its URL.
            // This happens only when the list reaches the cap.
            if (i == maxCount - 1) {
                Glide.with(this)
                    .load(com.zenvinia.rider.R.drawable.kf_icon_tc_default)
                    .into(ivIcon)
            } else {
                val drawable = ColorDrawable(Color.parseColor("#E6E6E6"))
                Glide.with(this)
                    .load(iconUrl)
                    .placeholder(drawable)
                    .error(drawable)
                    .into(ivIcon)
            }
        }
    }

    private fun dpToPx(number: Number): Int {
        // Converts dp to px using the display density and truncates the result. For example, -7 at
        // density 3 gives -21.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            number.toFloat(),
            resources.displayMetrics
        ).toInt()
    }
}
