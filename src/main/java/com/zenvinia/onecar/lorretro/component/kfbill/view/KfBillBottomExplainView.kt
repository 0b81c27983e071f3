/*
 * Binds the bill's bottom explanation to a row with an icon, title, subtitle and a more arrow.
 * bindData hides the whole row for null data. Otherwise it shows each part only when its text or
 * URL is present. The row opens the link in a viewer only when both the link and the title are
 * non-blank.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.view

import com.zenvinia.onecar.lorretro.utils.ConstantKit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.kfbill.model.KfBillBottomExplain
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.lorretro.utils.loadImage
import com.zenvinia.onecar.lorretro.utils.visibleOrGone

class KfBillBottomExplainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Inflating into this view attaches the layout and returns this view itself, so changing
     * rootView visibility shows or hides the whole component.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.v_bill_bottom, this)

    private val titleView = rootView.findViewById<TextView>(R.id.bill_bottom_title)
    private val iconView = rootView.findViewById<ImageView>(R.id.ic_bill_bottom)
    private val subtitleView = rootView.findViewById<TextView>(R.id.bill_bottom_subtitle)
    private val moreIconView = rootView.findViewById<ImageView>(R.id.iv_bill_bottom_more)

    fun bindData(viewData: KfBillBottomExplain?) {
        if (viewData == null) {
            rootView.visibility = View.GONE
            return
        }
        rootView.visibility = View.VISIBLE

        val iconUrl = viewData.icon
        if (iconUrl.isNullOrBlank()) {
            iconView.visibility = View.GONE
        } else {
            ConstantKit.loadImage(context, viewData.icon, iconView)
            iconView.visibility = View.VISIBLE
        }

        titleView.visibleOrGone(viewData.title)
        subtitleView.visibleOrGone(viewData.subTitle)

        val linkUrl = viewData.linkUrl
        val title = viewData.title
        // A blank title disables the link even when a URL exists; clearing the listener and the
        // clickable state also undoes a link set by an earlier bind.
        if (linkUrl.isNullOrBlank() || title.isNullOrBlank()) {
            moreIconView.visibility = View.GONE
            rootView.setOnClickListener(null)
            rootView.isClickable = false
        } else {
            moreIconView.visibility = View.VISIBLE
            // setOnClickListener also makes the row clickable again after an earlier bind turned
            // that off.
            rootView.setOnClickListener {
                // 打开说明链接
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)))
            }
        }
        //曝光埋点
        "kf_end_tripandfee_sw".asTrackEvent()

    }
}
