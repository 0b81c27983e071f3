/*
 * Fills a header's two text views from a POI's start card info, turning each content string into
 * styled text from its attribute list, and makes the bottom text open a guide page. Top and bottom
 * go through the same steps: skip when the content is null or empty, then for each attribute add a
 * color span when matchColor accepts its color and a bold span when font_type is 1. When data is
 * missing, nothing is cleared, so the views keep their previous text.
 */
package com.sdk.address.address.confirm.departure.card.noamal

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.didi.map.element.utils.MapElementCommonUtil
import com.sdk.address.R
import com.sdk.address.util.DepartureConfirmTrack
import com.sdk.address.util.matchColor
import com.sdk.address.util.tryCatch
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.RpcPoi

internal class DepartureHeadViewHolder(itemView: View) {
    private val topView: TextView = itemView.findViewById(R.id.tv_search_item_top_content)
    private val bottomView: TextView = itemView.findViewById(R.id.tv_search_item_bottom_content)
    fun setItem(mHeadData: RpcPoi?, isOnlyHead: Boolean) {
        // Without extend_info nothing is touched, including the click listener, so the views keep
        // whatever was bound before.
        if (mHeadData == null || mHeadData.extend_info == null) {
            return
        }
        val mTopData: ContentAndColor? = mHeadData.extend_info.startBottonCardInfo?.cardTop
        if (mTopData != null) {
            val contentString = mTopData.content
            val attributes = mTopData.contentattribute
            if (contentString != null && contentString.isNotEmpty()) {
                //富文本
                val span = SpannableString(contentString)
                tryCatch {
                    for (attr in attributes) {
                        if (attr != null && matchColor(attr.color)) {
                            val colorSpan = ForegroundColorSpan(Color.parseColor(attr.color))
                            // The span runs from location up to location + length, end exclusive;
                            // e.g. location 2 and length 3 color characters 2, 3 and 4.
                            span.setSpan(
                                colorSpan,
                                attr.location,
                                attr.location + attr.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }
                        // Color and bold are checked independently, so one attribute can apply
                        // both.
                        if (attr != null && attr.font_type == 1) {
                            val boldSpan = StyleSpan(Typeface.BOLD)
                            span.setSpan(
                                boldSpan,
                                attr.location,
                                attr.location + attr.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }
                    }
                }
                topView.text = span
            }
        }
        val mBottomData: ContentAndColor? = mHeadData.extend_info.startBottonCardInfo?.cardBottom
        if (mBottomData != null) {
            val contentString = mBottomData.content
            val attributes = mBottomData.contentattribute
            if (contentString != null && !contentString.isEmpty()) {
                // The bottom view is made visible only here; nothing in this method hides it
                // again.
                bottomView.visibility = View.VISIBLE
                //富文本
                val span = SpannableString(contentString)
                tryCatch {
                    for (attr in attributes) {
                        if (attr != null && matchColor(attr.color)) {
                            val colorSpan = ForegroundColorSpan(Color.parseColor(attr.color))
                            span.setSpan(
                                colorSpan,
                                attr.location,
                                attr.location + attr.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }
                        if (attr != null && attr.font_type == 1) {
                            val boldSpan = StyleSpan(Typeface.BOLD)
                            span.setSpan(
                                boldSpan,
                                attr.location,
                                attr.location + attr.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }
                    }
                }
                bottomView.text = span
            }
        }
        // The old listener is cleared first, so a header rebound with data that has no guide URL
        // does not keep opening the previous URL.
        bottomView.setOnClickListener(null)
        mHeadData.extend_info.stationGuideinfo?.apply {
            if (!TextUtils.isEmpty(guideUrl)) {
                // A tap opens the guide URL in a web page and records a tracking event for the
                // head POI.
                bottomView.setOnClickListener {
                    MapElementCommonUtil.startWebActivity(it, guideUrl)
                    DepartureConfirmTrack.trackPickupConfirmGuideClick(mHeadData)
                }
            }
        }
    }
}
