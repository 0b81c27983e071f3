/*
 * Fills the views of one search-result row from an RpcPoi: address and title text with colored
 * ranges, a tag label with a solid or gradient background, an optional line icon, and the sub-POI
 * list. Every function writes straight into the views it is given and keeps no state of its own.
 * setPoiTag builds a GradientDrawable and hands it to setLabelBackground, which adds the stroke,
 * fill and minimum width after converting dp values to pixels.
 */
package com.didi.address.search

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.address.R
import com.didi.address.search.widget.SearchAddressSubPoiView
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.UiUtils
import com.didi.sdk.util.TextUtil
import com.sdk.poibase.model.RpcPoi

/**
 * Corner radius of tag backgrounds is 3dp in pixels, for example 9px on a screen with density 3.
 */
fun cornerRadius(context: Context): Float {
    return UiUtils.dip2px(context, 3f).toFloat()
}

fun isGreaterThanZero(value: Float): Boolean {
    return value > 0
}

//设置地址
fun setAddressDetail(address: RpcPoi, addressView: TextView): String? {
    // Returns "" and leaves the view untouched when base_info is missing; otherwise returns the
    // plain address text. Each attribute colors the range [location, location + length), so
    // location 2 and length 3 colors characters 2 to 4. A bad color string or an out-of-range span
    // throws, and the catch then shows the unstyled text, so one bad attribute drops all coloring.
    val poiBaseInfo = address.base_info ?: return ""
    val attributesExtendInfo = address.extend_info
    val addresses = attributesExtendInfo?.address_attribute
    val addressText = poiBaseInfo.address
    if (!addresses.isNullOrEmpty()) {
        val spanString = SpannableString(addressText)
        try {
            for (addr in addresses) {
                spanString.setSpan(ForegroundColorSpan(Color.parseColor(addr.color)), addr.location, addr.location + addr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            addressView.setText(spanString)
        } catch (e: Exception) {
            addressView.text = addressText
        }
    } else {
        addressView.text = addressText
    }
    return addressText
}

//设置地址title
fun setAddressTitle(address: RpcPoi, titleView: TextView) {
    // Works like setAddressDetail but returns nothing, and it sets nothing at all when base_info
    // is missing.
    val poiBaseInfo = address.base_info ?: return
    val attributesExtendInfo = address.extend_info
    val displayNames = attributesExtendInfo?.displayname_attribute
    val displayName = poiBaseInfo.displayname
    // Bold is applied through the paint before either branch runs, so both styled and plain titles
    // are bold.
    titleView.paint.isFakeBoldText = true
    if (!displayNames.isNullOrEmpty()) {
        val spanString = SpannableString(displayName)
        try {
            for (addr in displayNames) {
                spanString.setSpan(ForegroundColorSpan(Color.parseColor(addr.color)), addr.location, addr.location + addr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            titleView.text = spanString
        } catch (e: Exception) {
            titleView.text = displayName
        }
    } else {
        titleView.text = displayName
    }
}

//设置标签背景
fun setLabelBackground(context: Context?, borderWidth: Float, borderColor: String?, backgroundColor: String?, minWidth: Float, contentView: TextView, gradientDrawable: GradientDrawable) {
    // A null context leaves both the drawable and the view's background unchanged.
    if (context == null) {
        return
    }
    // A stroke is drawn only when both a positive width and a non-empty color are given.
    if (isGreaterThanZero(borderWidth) && !borderColor.isNullOrEmpty()) {
        gradientDrawable.setStroke(DisplayUtils.dip2px(context, borderWidth), Color.parseColor(borderColor))
    }
    // An empty color keeps the fill the drawable already has. setPoiTag relies on this when it
    // passes "" so that its gradient is not painted over.
    if (!backgroundColor.isNullOrEmpty()) {
        gradientDrawable.setColor(Color.parseColor(backgroundColor));
    }
    // A zero or negative minWidth leaves the view's current minimum width in place.
    if (isGreaterThanZero(minWidth)) {
        contentView.minWidth = DisplayUtils.dip2px(context, minWidth)
    }
    contentView.setBackground(gradientDrawable)
}

//icon
fun setLineIconView(context: Context, icon: String?, lineIconView: ImageView) {
    // A non-empty URL shows the icon and loads it through the application context. The same local
    // drawable is used while loading and on failure. An empty URL uses GONE, so the icon takes no
    // space.
    if (!TextUtil.isEmpty(icon)) {
        lineIconView.visibility = View.VISIBLE
        Glide.with(context.applicationContext)
                .load(icon)
                .placeholder(R.drawable.address_search_line_icon)
                .error(R.drawable.address_search_line_icon)
                .into(lineIconView)
    } else {
        lineIconView.visibility = View.GONE
    }
}

//设置标签
fun setPoiTag(context: Context?, tagView: TextView, address: RpcPoi) {
    // Only the first entry of poi_tag is shown. The tag is hidden when the list is null or empty,
    // or when that first entry is null or has no name. A null context returns without changing
    // visibility.
    if (context == null) {
        return
    }
    if (address.base_info?.poi_tag == null || address.base_info.poi_tag.size <= 0) {
        tagView.visibility = View.GONE
        return
    }
    val tag = address.base_info.poi_tag[0]
    if (tag == null || tag.name.isNullOrEmpty()) {
        tagView.visibility = View.GONE
        return
    }
    tagView.text = tag.name
    // Without contentColor the view keeps its existing text color.
    if (!TextUtils.isEmpty(tag.contentColor)) {
        tagView.setTextColor(Color.parseColor(tag.contentColor))
    }
    // A background is set only when backgroundColor is present. With backgroundColorLeft it
    // becomes a left-to-right gradient from that color to backgroundColor, and "" is passed so
    // that no solid fill replaces it. Without backgroundColorLeft a plain drawable is filled with
    // backgroundColor.
    if (!TextUtils.isEmpty(tag.backgroundColor)) {
        if (!TextUtils.isEmpty(tag.backgroundColorLeft)) {
            val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor(tag.backgroundColorLeft), Color.parseColor(tag.backgroundColor)))
            gradientDrawable.cornerRadius = cornerRadius(context)
            setLabelBackground(context, tag.borderWidth, tag.borderColor, "", tag.minWidth, tagView, gradientDrawable)
        } else {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.cornerRadius = cornerRadius(context)
            setLabelBackground(context, tag.borderWidth, tag.borderColor, tag.backgroundColor, tag.minWidth, tagView, gradientDrawable)
        }
    }
    // The tag is made visible even when no background was applied.
    tagView.visibility = View.VISIBLE
}

//设置二级物业
fun setSubView(address: RpcPoi, container: SearchAddressSubPoiView) {
    // Binding and click handling of the sub-POI entries are left entirely to the container.
    container.fillData(address.sub_poi_list)
}
