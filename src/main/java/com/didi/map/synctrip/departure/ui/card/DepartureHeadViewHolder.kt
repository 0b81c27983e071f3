/*
 * Binds the head card of the departure panel from an RpcPoi's start card info. The top line goes
 * to DepartureHeadTitleView, and the bottom line is built here as styled text, optionally led by a
 * remote icon. Color and bold spans are applied at locations given in the data. When an icon URL
 * is present, Glide loads it asynchronously and the finished text is written from its callbacks.
 * The bottom view is hidden when the head data, the card bottom or its content is missing.
 */
package com.didi.map.synctrip.departure.ui.card

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.map.synctrip.departure.ui.CenterImageSpan
import com.didi.map.synctrip.sdk.R
import com.didi.map.synctrip.sdk.utils.matchColor
import com.didi.sdk.util.DpUtil
import com.sdk.poibase.model.RpcPoi

class DepartureHeadViewHolder constructor(itemView: View) {
    private val titleView: DepartureHeadTitleView = itemView.findViewById(R.id.dhtv_top_title)

    private val bottomTextView: TextView = itemView.findViewById(R.id.tv_bottom_content)
     fun setItem(mHeadData: RpcPoi?) {
        // Null head data passes two nulls, which makes the title view hide its text.
        titleView.setContent(mHeadData?.extend_info?.startBottonCardInfo?.cardTopTag, mHeadData?.extend_info?.startBottonCardInfo?.cardTop)
        mHeadData?.extend_info?.startBottonCardInfo?.cardBottom?.let {
            if (it?.content.isNullOrEmpty()) {
                bottomTextView.visibility = View.GONE
            } else {
                bottomTextView.visibility = View.VISIBLE
                val colors = it.contentattribute
                val conssss = it.content
                val builder = SpannableString(conssss)
                // An out-of-range span or an unparsable color makes the call throw; the catch
                // keeps the spans already set, skips the rest, and the text is still shown.
                try {
                    if (colors != null) {
                        for (color in colors) {
                            if (color != null && matchColor(color.color)) {
                                builder.setSpan(
                                    ForegroundColorSpan(Color.parseColor(color.color)),
                                    color.location,
                                    color.location + color.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            // font_type 1 adds bold over the same range; the color and bold checks
                            // are independent, so an entry can get either, both or neither.
                            if (color != null && color.font_type == 1) {
                                builder.setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    color.location,
                                    color.location + color.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                } catch (e: Exception) {

                }


                //加icon
                val iconUrl = it.iconUrl
                if (iconUrl.isNullOrEmpty()) {
                    bottomTextView.text = builder
                } else {

                    // The text is set only when the icon loads, fails or the load is cleared. Until then
                    // the previous text stays.
                    Glide.with(bottomTextView.context)
                        .asDrawable()
                        .load(iconUrl)
                        .into(object : CustomTarget<Drawable>(){
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                val ssb = SpannableStringBuilder(builder)
                                // A zero-width space, a space and another zero-width space go in
                                // front of the text, and the icon span covers only index 0. The
                                // copied spans move along with the inserted text, while builder
                                // itself is left unchanged for the fallback callbacks.
                                ssb.insert(0, "\u200B \u200B")
                                val fm = bottomTextView.paint.fontMetricsInt
                                val textHeight = fm.descent - fm.ascent
                                var w = resource.intrinsicWidth
                                if (resource.intrinsicHeight > 0) {
                                    // The width is scaled to keep the aspect ratio at the line
                                    // height; for example, a 48×24 icon on a 40 px line becomes 80
                                    // px wide. With zero intrinsic height, the intrinsic width is
                                    // kept.
                                    w = w * textHeight / resource.intrinsicHeight
                                }
                                val iconOffset = DpUtil.dp2px(bottomTextView.context, 1F)
                                // The height is the line height less 1dp, and both sides are held
                                // to at least 1 px, since a bitmap needs a positive size.
                                val bitmap = resource.toBitmap(w.coerceAtLeast(1), (textHeight-iconOffset).coerceAtLeast(1))
                                // Half of that 1dp is passed as a negative offset to
                                // CenterImageSpan.
                                val icon = CenterImageSpan(bottomTextView.context, bitmap, (-iconOffset/ 2F))
                                ssb.setSpan(icon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                bottomTextView.text = ssb
                            }
                            override fun onLoadCleared(placeholder: Drawable?) {
                                bottomTextView.text = builder
                            }
                            // If the load fails, the text is shown without the icon.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                bottomTextView.text = builder
                            }
                        })
                }
            }
        } ?: run {
            bottomTextView.visibility = View.GONE
        }
    }


}
