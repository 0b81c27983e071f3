/*
 * Renders a route marker bubble with a label, a divider, a description and an optional appointment
 * detail, all inflated from one layout in init. addRouteDescription sets the background and fills
 * these views. Text inside {} in the description is shown without the braces and in bold. With an
 * empty description, only the label shows.
 */
package com.didi.map.flow.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.didi.common.map.util.CollectionUtil
import com.didi.map.flow.R
import com.sdk.address.util.PoiSelectUtils
import com.sdk.poibase.Constant
import java.util.regex.Pattern

class RouteCollisionMarkerView : FrameLayout {
    private var labelView: TextView? = null
    private var descriptionView: TextView? = null
    private var appointedDetailView: TextView? = null
    private var dividerView: View? = null
    private var contentLayout: ViewGroup? = null
    /**
     * Captures the text between a pair of braces, with no nested closing brace allowed.
     */
    private val placeholderPattern = Pattern.compile("\\{([^}]*)\\}")

    /**
     * Start and end are indexes into the text after the braces are removed, not into the raw
     * description.
     */
    class StyleAttrible {
        var text: String? = null
        var start = 0
        var end = 0
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        initViews()
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.route_collision_marker, this)
        dividerView = findViewById(R.id.route_divider_view)
        labelView = findViewById(R.id.route_text_label)
        descriptionView = findViewById(R.id.route_description_text)
        contentLayout = findViewById(R.id.route_content_layout)
        appointedDetailView = findViewById(R.id.route_appointed_detail)
    }

    fun addRouteDescription(@DrawableRes backGroundId: Int, label: String? = null, description: String,
                            appointedDetail: String? = null, isSupportRespectOldMode: Boolean = false) {
        setBackgroundResource(backGroundId)
        // Label-only mode: hides the description, divider and detail, and returns before any
        // placeholder parsing.
        if (TextUtils.isEmpty(description)) {
            labelView?.text = label
            labelView?.visibility = VISIBLE
            dividerView?.visibility = GONE
            descriptionView?.visibility = GONE
            contentLayout?.visibility = VISIBLE
            appointedDetailView?.visibility = GONE
            if (isSupportRespectOldMode) {
                labelView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            } else {
                // Adds Constant.getAddFontType() to a 10sp base unless the respect-old mode fixes
                // the size at 12sp.
                labelView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.getAddFontType() + 10f)
            }
            return
        }
        // Strip {} placeholders and remember their ranges so the inner text can be bolded
        val matcher = placeholderPattern.matcher(description)
        val sa: MutableList<StyleAttrible> = ArrayList()
        val sb = StringBuffer(description)
        // Counts characters removed so far, so matcher positions in the raw string can be mapped
        // onto sb. For "Save {5} min {10}x": the first match 5..8 becomes "5" at 5..6 and offset
        // becomes 2. The second match 13..17 maps to 11..15, becomes "10" at 11..13, and offset
        // becomes 4.
        var offset = 0

        while (matcher.find()) {
            val style = StyleAttrible()
            style.text = matcher.group(1)
            style.start = matcher.start() - offset
            style.end = matcher.end() - offset

            // Replaces "{text}" with "text" in the buffer; empty braces "{}" leave a zero-length
            // range.
            sb.replace(style.start, style.end, style.text!!)

            val temp = style.text ?: continue
            offset += style.end - style.start - temp.length
            style.end = style.start + temp.length
            sa.add(style)
        }
        if (CollectionUtil.isEmpty(sa)) {
            descriptionView?.text = sb
        } else {
            val source = SpannableString(sb)
            for (style in sa) {
                source.setSpan(StyleSpan(Typeface.BOLD), style.start, style.end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            descriptionView?.text = source
        }

        if (isSupportRespectOldMode) {
            descriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        } else {
            descriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.getAddFontType() + 10f)
        }

        val labelEmpty = TextUtils.isEmpty(label)
        if (labelEmpty) {
            labelView?.visibility = GONE
            dividerView?.visibility = GONE
            // A zero margin when there is no label, and 6dp in the branch below, which separates
            // the description from the divider.
            val params = descriptionView?.layoutParams as LinearLayout.LayoutParams?
            params?.leftMargin = PoiSelectUtils.dip2px(context, 0f)
        } else {
            dividerView?.visibility = VISIBLE
            labelView?.visibility = VISIBLE
            val params = descriptionView?.layoutParams as LinearLayout.LayoutParams?
            params?.leftMargin = PoiSelectUtils.dip2px(context, 6f)

            labelView?.text = label
        }
        if (TextUtils.isEmpty(appointedDetail)) {
            // Clears the old detail text as well as hiding it, so a reused view does not keep
            // stale text.
            appointedDetailView?.text = ""
            appointedDetailView?.visibility = GONE
        } else {
            appointedDetailView?.text = appointedDetail
            appointedDetailView?.visibility = VISIBLE
        }

        // Sets the label size again at the end because the label-only branch above returns before
        // reaching it.
        if (isSupportRespectOldMode) {
            labelView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        } else {
            labelView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.getAddFontType() + 10f)
        }
    }
}
