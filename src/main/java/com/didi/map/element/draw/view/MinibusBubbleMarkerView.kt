/*
 * Renders a MinibusAddressMarkerData as a bubble. The show method sets the left icon, then the
 * title text or its fallback icon, then the summary text with its colors. Finally it measures the
 * content and resizes the shadow to surround it. All child views are found once in init, and the
 * view keeps no reference to the data, so show must be called again after any change. Text length
 * limits depend on whether the current language is en-US.
 */
package com.didi.map.element.draw.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.didi.map.element.draw.R
import com.didi.map.element.draw.model.MinibusAddressMarkerData
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.sdk.map.language.LocaleCodeHolder
import com.sdk.poibase.L
import com.sdk.poibase.model.poi.AddressAttribute

import kotlin.jvm.JvmOverloads
import kotlin.math.min

//气泡样式
class MinibusBubbleMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * These are non-null properties, so a layout that lacks any of these ids fails while the view
     * is being constructed.
     */
    private val shadowContainer: RelativeLayout
    private val shadowImage: ImageView
    private val contentContainer: ConstraintLayout
    private val leftIconImage: ImageView
    private val titleView: TextView
    private val titleIcon: ImageView
    private val summaryView: TextView
    private val summaryArrow: ImageView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.minibus_bubble_layout, this)
        shadowContainer = view.findViewById(R.id.minibus_bubble_shadow_container)
        shadowImage = view.findViewById(R.id.minibus_bubble_shadow_iv)
        contentContainer = view.findViewById(R.id.minibus_bubble_content_container)
        leftIconImage = view.findViewById(R.id.minibus_bubble_left_icon_iv)
        titleView = view.findViewById(R.id.minibus_bubble_title_tv)
        titleIcon = view.findViewById(R.id.minibus_bubble_title_iv)
        summaryView = view.findViewById(R.id.minibus_bubble_summary_tv)
        summaryArrow = view.findViewById(R.id.iv_minibus_bubble_summary_arrow)
    }



    fun show(data: MinibusAddressMarkerData) {
        //显示左侧icon
        if (data.sign == MinibusAddressMarkerData.NO_ICON) {
            // 因为背景有图片,所以这里防止ui收缩的问题 先单纯设置为invisible
            leftIconImage.visibility = INVISIBLE
            // The icon slot shrinks to 7dp, against 17dp when an icon shows, so only a small gap
            // is left.
            val layoutParams = leftIconImage.layoutParams
            layoutParams.width = MapElementCommonUtil.dip2px(context, 7f)
            leftIconImage.layoutParams = layoutParams
        } else {
            leftIconImage.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    data.sign,
                    null
                )
            )
            leftIconImage.visibility = VISIBLE
            val layoutParams = leftIconImage.layoutParams
            layoutParams.width = MapElementCommonUtil.dip2px(context, 17f)
            leftIconImage.layoutParams = layoutParams
        }
        //显示title的提示信息
        if (TextUtils.isEmpty(data.titleContent)) {
            titleView.visibility = INVISIBLE
            // For an empty title, a titleResId of zero or less hides both the title icon and the
            // summary arrow. A positive id shows the icon and the arrow in place of text.
            if (data.titleResId <= 0) {
                summaryArrow.visibility = View.GONE
                titleIcon.visibility = INVISIBLE
            } else {
                titleIcon.visibility = VISIBLE
                summaryArrow.visibility = VISIBLE
                titleIcon.setImageResource(data.titleResId)
            }
        } else {
            summaryArrow.visibility = View.GONE
            // 地址和title最长长度 英文23，中文10
            val maxLength = if (LocaleCodeHolder.getInstance().currentLang == "en-US") 23 else 10
            val ellipsisStr = if (data.titleContent.length > maxLength) "..." else ""
            val end = min(data.titleContent.length, maxLength)
            titleView.text = data.titleContent.substring(0, end) + ellipsisStr
            titleView.visibility = VISIBLE
            // Bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws nothing without them.
            if (data.showRightArrow()) {
                val drawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.icon_minibus_bubble_right_arrow,
                    null
                )
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                titleView.setCompoundDrawables(null, null, drawable, null)
            }
        }
        // 没有汇总信息时，titleIcon向下偏移9dp
        val layoutParams = titleIcon.layoutParams as? ViewGroup.MarginLayoutParams
        // density * 9 + 0.5 rounds 9dp to pixels. For example, density 3 gives 27.
        layoutParams?.topMargin = if (TextUtils.isEmpty(data.summaryContent)) {
            (context.resources.displayMetrics.density * 9 + 0.5f).toInt()
        } else 0

        //显示汇总信息
        if (TextUtils.isEmpty(data.summaryContent)) {
            // With no summary, the summary arrow is hidden as well, which overrides the title
            // branch that may have shown it.
            summaryView.visibility = GONE
            summaryArrow.visibility = View.GONE
        } else {
            // 汇总信息最长长度 英文:30个字符串 中文:13中文
            var summaryStr = data.summaryContent
            // The cut appends "..." after 30 or 13 characters. For example, a 31-character English
            // summary becomes 33 characters in all.
            if (LocaleCodeHolder.getInstance().currentLang == "en-US") {
                if (summaryStr.length > 30) {
                    summaryStr = summaryStr.substring(0, 30) + "..."
                }
            } else {
                if (summaryStr.length > 13) {
                    summaryStr = summaryStr.substring(0, 13) + "..."
                }
            }
            val periodicColors = data.summaryPeriodicColor
            // Ranged colors take priority, and summarySingleColor is applied only when the list is
            // null or empty. In the ranged case the text color itself is not set.
            if (periodicColors != null && !periodicColors.isEmpty()) {
                val ssb = SpannableString(summaryStr)
                for (addressAttr in periodicColors) {
                    if (addressAttr == null) continue
                    val color = addressAttr.color
                    if (TextUtils.isEmpty(color)) continue
                    // Ranges are checked against the possibly truncated text, including its "...".
                    // For example, a 13-character cut becomes 16 characters long: location 10 with
                    // length 5 fits, but location 14 with length 5 is skipped.
                    if (addressAttr.location + addressAttr.length <= ssb.length) {
                        try {
                            val span = ForegroundColorSpan(Color.parseColor(color))
                            ssb.setSpan(span, addressAttr.location, addressAttr.location + addressAttr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // A font_type of 1 adds bold over the same range. This is reached only
                            // after the color span succeeds, because a bad color throws first.
                            if (addressAttr.font_type == 1) {
                                val boldSpan = StyleSpan(Typeface.BOLD)
                                ssb.setSpan(boldSpan, addressAttr.location, addressAttr.location + addressAttr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        } catch (e: Exception) {
                            // A bad color string or an invalid span range is logged, and only that
                            // one entry is dropped; the other entries still apply.
                            L.e("MinibusBubbleMarkerView", "show() summary color Error, color: $color", e)
                        }
                    }
                }
                summaryView.text = ssb
            } else {
                summaryView.text = summaryStr
                summaryView.setTextColor(data.summarySingleColor)
            }
            summaryView.visibility = VISIBLE
        }
        // 计算宽高，更新阴影布局的宽高
        val widthMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val heightMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        contentContainer.measure(widthMeasure, heightMeasure)
        var width: Int = contentContainer.measuredWidth
        var height: Int = contentContainer.measuredHeight
        var layoutParams2 = shadowContainer.layoutParams
        if (layoutParams2 != null) {
            // The shadow container gets 16px more width and height than the content. For example,
            // content of 200x80 gives a 216x96 container.
            layoutParams2.width = width + 16
        }
        if (layoutParams2 != null) {
            height += 16
            layoutParams2.height = height
        }
        shadowContainer.layoutParams = layoutParams2

        layoutParams2 = shadowImage.layoutParams
        if (layoutParams2 != null) {
            // width has not changed since the measure, so the image also gets the content width
            // plus 16, such as 216, while its height wraps its drawable.
            width += 16
            layoutParams2.width = width
        }
        if (layoutParams2 != null) {
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        shadowImage.layoutParams = layoutParams2
    }

    companion object
}
