/*
 * Shows a departure bubble on the map with an optional picture, guide label, title and modify
 * label, all filled from a DepartureBubbleViewData. The constructor inflates the layout and caches
 * its views. bindViewData then starts the image loads, sets visibility and wires click handling;
 * it can be called again to rebind, and each call replaces the previous click listeners.
 */
package com.zenvinia.onecar.business.map.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.payment.sign.utils.loadImage
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.util.getDp

class KFMapDepartureBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val rootLayout: View
    val leftPic: ImageView
    private val leftPicGuide: ImageView
    val departureTitle: TextView
    private val splitLine: View
    private val modifyText: TextView

    init {
        rootLayout = LayoutInflater.from(context).inflate(R.layout.kf_map_departure_bubble_view, this, true)
        // Sets the bottom padding to 5dp and zeroes the other three sides, overriding any padding
        // that came from attributes.
        setPadding(0, 0, 0, 5.getDp())
        leftPic = rootLayout.findViewById(R.id.departure_left_pic)
        leftPicGuide = rootLayout.findViewById(R.id.departure_pic_guide_label)
        departureTitle = rootLayout.findViewById(R.id.departure_info_title)
        splitLine = rootLayout.findViewById(R.id.departure_split_line)
        modifyText = rootLayout.findViewById(R.id.departure_change_text)
    }

    fun bindViewData(viewData: DepartureBubbleViewData) {
        // The literal string "null" is treated like a missing URL, and without a picture the title
        // is hidden too, even when a title is present.
        if (viewData.picUrl.isNullOrEmpty() || "null" == viewData.picUrl) {
            leftPic.visibility = View.GONE
            departureTitle.visibility = View.GONE
        } else {
            context.loadImage(viewData.picUrl, leftPic)
            leftPic.visibility = View.VISIBLE
            departureTitle.visibleOrGone(viewData.title)
        }
        if (viewData.picGuideUrl.isNullOrEmpty() || "null" == viewData.picGuideUrl) {
            leftPicGuide.visibility = View.GONE
        } else {
            context.loadImage(viewData.picGuideUrl, leftPicGuide)
            leftPicGuide.visibility = View.VISIBLE
        }
        // The listener is set even while leftPic is hidden. Clicks that Utils.isFastDoubleClick()
        // flags are dropped, and a null picClickListener makes the click do nothing.
        leftPic.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewData.picClickListener?.onClick(leftPic)
        }
        // modifyText's visibility must be settled before the split line is computed at the end,
        // because that step reads both this visibility and the title's.
        modifyText.visibleOrGone(viewData.modifyText)
        modifyText.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewData.modifyClickListener?.onClick(modifyText)
        }
        // The split line is only shown when both the title and the modify text are visible
        splitLine.visibility = if (departureTitle.visibility == View.VISIBLE && modifyText.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }
}
