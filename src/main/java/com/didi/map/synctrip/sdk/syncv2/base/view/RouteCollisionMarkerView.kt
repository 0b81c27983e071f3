/*
 * Builds a route-collision marker whose description has every number in bold. Each constructor
 * compiles the number pattern and then inflates the layout, caching the label, description and
 * container views. addRouteDescription sets the background and scans the description with the
 * pattern. It records the range of each match and puts a bold span on each range. It then shows or
 * hides the label, sizes both texts and decides the marker's own visibility.
 */
package com.didi.map.synctrip.sdk.syncv2.base.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.didi.common.map.util.CollectionUtil
import com.didi.map.synctrip.sdk.R
import com.sdk.poibase.Constant
import java.util.regex.Pattern

class RouteCollisionMarkerView : FrameLayout {
    private var label: TextView? = null
    private var description: TextView? = null
    private var contentLayout: ViewGroup? = null
    /**
     * Matches a run that starts with a nonzero digit, optionally followed by a dot and more
     * digits. "10" and "3.5" match whole, but in "0.5" only "5" matches, because a zero cannot
     * start a match.
     */
    private val pattern: Pattern

    constructor(context: Context) : super(context) {
        pattern = Pattern.compile("[1-9]\\d*\\.?\\d*")
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        pattern = Pattern.compile("[1-9]\\d*\\.?\\d*")
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        pattern = Pattern.compile("[1-9]\\d*\\.?\\d*")
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.sync_route_collision_marker, this)
        label = findViewById(R.id.route_text_label)
        description = findViewById(R.id.route_description_text)
        contentLayout = findViewById(R.id.route_content_layout)
    }

    fun addRouteDescription(@DrawableRes backGroundId: Int, label: String?, description: String) {
        contentLayout?.setBackgroundResource(backGroundId)
        val regMatcher = pattern.matcher(description)
        val styleAttribles: MutableList<StyleAttrible> = ArrayList()
        val sb = StringBuffer(description)
        // Each match is replaced by its own text, so the length difference added to this is zero
        // and offsets in sb equal those in description. For "约3.5公里", the match "3.5" gets start 1
        // and end 4.
        var lastOccurs = 0
        while (regMatcher.find()) {
            val styleAttrible = StyleAttrible()
            styleAttrible.text = regMatcher.group(0)
            styleAttrible.start = regMatcher.start() - lastOccurs
            styleAttrible.end = regMatcher.end() - lastOccurs
            sb.replace(styleAttrible.start, styleAttrible.end, styleAttrible.text)
            styleAttrible.text?.also {
                lastOccurs += styleAttrible.end - styleAttrible.start - it.length
                styleAttrible.end = styleAttrible.start + it.length
                styleAttribles.add(styleAttrible)
            }
        }
        // When the description has no numbers, the plain text is set without a span wrapper.
        if (CollectionUtil.isEmpty(styleAttribles)) {
            this.description?.text = sb
        } else {
            val spanString = SpannableString(sb)
            for (attrible in styleAttribles) {
                spanString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    attrible.start,
                    attrible.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            this.description?.text = spanString
        }
        if (TextUtils.isEmpty(label)) {
            this.label?.visibility = View.GONE
        } else {
            this.label?.visibility = VISIBLE;
            this.label?.text = label
        }
        // On every call, both texts are set to 10 sp plus the offset returned by
        // Constant.getAddFontType().
        this.description?.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.getAddFontType() + 10f)
        this.label?.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.getAddFontType() + 10f)
        // The marker hides only when both texts are empty. Otherwise it is set back to
        // VISIBLE.
        if (TextUtils.isEmpty(description) && TextUtils.isEmpty(label)) {
            this.visibility = GONE
        } else {
            this.visibility = VISIBLE
        }
    }

    /**
     * Holds one matched number and its start-inclusive, end-exclusive range in the rebuilt text,
     * which is used to place a bold span.
     */
    class StyleAttrible {
        var text: String? = null
        var start = 0
        var end = 0
    }

}
