/*
 * Shows a driver's name, an optional brand icon and a vertical list of tag rows, with an optional
 * link opened by tapping the view. bindData fills all of these from its arguments. Each non-blank
 * tag becomes its own inflated row, and the last row can carry a trailing icon when a link is
 * given.
 */
package com.lorretro.sfcar.business.common.drivercard.driverinfo.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.dp2px
import com.lorretro.sfcar.R

class DriverTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val root: View = LayoutInflater.from(context).inflate(R.layout.kf_sfc_driver_card_tag, this)
    private val tagContainer = root.findViewById<LinearLayout>(R.id.driver_tag_container)

    init {
        orientation = VERTICAL
    }

    fun bindData(brandUrl: String?, driverName: String?, tags: List<String>?, tagJumpLink: String?) {
        val driverNameTextView = root.findViewById<TextView>(R.id.driver_name)
        val driverBrandView = root.findViewById<ImageView>(R.id.brand_icon)

        driverNameTextView.visibleOrGone(driverName)

        // The icon is shown and loaded only for a non-null, non-empty URL; otherwise it is hidden.
        if (!TextUtils.isEmpty(brandUrl)) {
            driverBrandView.visibility = View.VISIBLE
            ConstantKit.loadImage(context, brandUrl, driverBrandView)
        } else {
            driverBrandView.visibility = View.GONE
        }

        // Old rows are removed only when new tags arrive, so a null or empty list keeps the rows
        // from the previous call.
        if (tags.isNullOrEmpty().not()) {
            tagContainer.removeAllViews()
        }
        tags?.forEachIndexed { index, item ->
            var tagContent: TextView? = null
            if (!item.isNullOrBlank()) {
                // Inflated without a parent, so the layout params are supplied at addView.
                val root = LayoutInflater.from(context).inflate(R.layout.kf_sfc_driver_tag_item, null)
                tagContent = root.findViewById(R.id.item_tag_name)
                ConstantKit.highLight(tagContent, item, ConstantKit.asColor(R.color.color_91949E), bold = true)
                tagContainer.addView(root, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            }

            // Only the last index qualifies: with three tags, only index 2, and only if that tag
            // was non-blank and the link has text.
            if (tagContent != null && index == tags.size - 1 && tagJumpLink != null && tagJumpLink.isNotBlank()) {
                tagContent.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.kf_sfc_ic_more_driver_tag, 0)
                tagContent.compoundDrawablePadding = dp2px(8)
                // 添加跳转事件
                val tagView: TextView = tagContent
                // this.root is the whole view, not the row (the inner root shadows it), so a tap
                // anywhere opens the link.
                this.root.setOnClickListener {
                    tagView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(tagJumpLink)))
                }
            }
        }

    }

}
