/*
 * Shows a map confirmation bubble with an address name and a modify label, optionally topped by a
 * warning badge. The constructor inflates the layout into itself and caches the child views.
 * setWarningText then switches the whole bubble between a plain look and a warning look, changing
 * visibility, colors, backgrounds, a top margin and the name's minimum width together.
 */
package com.zenvinia.onecar.business.map.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvinia.onecar.lorretro.utils.setMargin
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.asColor
import com.zenvinia.onecar.lorretro.utils.asDimen
import com.zenvinia.onecar.lorretro.utils.dp2px

class KFMapConfirmBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Public so callers can reach the views, but every setWarningText call rewrites nameText's
     * minimum width, modifyText's color and background, and topContainer's visibility.
     */
    val nameText: TextView
    val modifyText: TextView
    val warningText: TextView
    val topContainer: ViewGroup

    private val bottomContainer: ViewGroup

    init {
        LayoutInflater.from(context).inflate(R.layout.kf_map_confirm_bubble_view_new, this, true)

        val padding = 12.dp2px()
        // Replaces only the vertical padding with 12dp and keeps any horizontal padding that came
        // from attributes.
        setPadding(paddingLeft, padding, paddingRight, padding)

        nameText = findViewById(R.id.confirm_bubble_tv_name)
        modifyText = findViewById(R.id.confirm_bubble_tv_modify)
        warningText = findViewById(R.id.confirm_bubble_tv_warning)
        topContainer = findViewById(R.id.confirm_bubble_top_container)
        bottomContainer = findViewById(R.id.confirm_bubble_bottom_container)
    }

    fun setAddressName(addressName: String?) {
        nameText.text = addressName
    }

    fun setWarningText(warningText: CharSequence?) {
        if (warningText.isNullOrEmpty()) {
            topContainer.visibility = View.GONE
            modifyText.setTextColor(R.color.color_7000FF.asColor())
            modifyText.setBackgroundResource(R.drawable.bg_btn_map_confirm_bubble)
            nameText.minWidth = 0
            bottomContainer.setBackgroundResource(R.drawable.bg_map_confirm_bubble_no_badge)
            bottomContainer.setMargin(top = 0)
        } else {
            this.warningText.text = warningText
            topContainer.visibility = View.VISIBLE
            // Measuring with UNSPECIFIED specs gives the badge its natural width even before
            // layout has run, so the name can be sized against it right away.
            topContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            var nameMinWidth = 0
            val width = topContainer.measuredWidth
            if (width > 0) {
                // For example, a badge measuring 180 px gives the name a minimum width of 150 px,
                // since 30 raw pixels are subtracted; a measured width of zero falls back to the
                // dimension resource instead.
                nameMinWidth = width - 30
            } else {
                nameMinWidth = R.dimen.confirm_bubble_name_min_width.asDimen()
            }
            nameText.minWidth = nameMinWidth
            modifyText.setTextColor(R.color.color_FF0034.asColor())
            modifyText.setBackgroundResource(R.drawable.bg_btn_map_confirm_bubble_red)
            bottomContainer.setBackgroundResource(R.drawable.bg_map_confirm_bubble_with_badge)
            // Pushes the bottom container down 20dp while the badge is shown; the branch without a
            // warning resets this margin to 0.
            bottomContainer.setMargin(top = 20.dp2px())
        }
    }
}
