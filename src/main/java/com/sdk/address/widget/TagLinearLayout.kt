package com.sdk.address.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.sdk.poibase.model.RpcPoiBaseInfoTag

class TagLinearLayout : LinearLayout {

    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    fun clearView() {
        removeAllViews()
    }

    fun fillTagData(tagList: ArrayList<RpcPoiBaseInfoTag>) {
        // The rebuild runs on a later message-queue turn and reads tagList at that time. A
        // clearView called right after this runs first and is then undone by the rebuild.
        post {
            removeAllViews()
            for (tag in tagList) {
                if (TextUtils.isEmpty(tag.name)) continue
                addView(createTagView(tag))
            }
        }
    }

    /** One tag: its name in the tag's text colour, on its background colour and border. */
    private fun createTagView(tag: RpcPoiBaseInfoTag): TextView {
        val density = resources.displayMetrics.density
        val tagView = TextView(context)
        tagView.text = tag.name
        tagView.setSingleLine()
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        parseColor(tag.contentColor)?.let { tagView.setTextColor(it) }
        // Padding is in dp, with 2dp used when tag.padding is 0 or less. At density 3, padding 0
        // becomes 6px.
        val padding = ((if (tag.padding > 0) tag.padding else 2f) * density).toInt()
        tagView.setPadding(padding, 0, padding, 0)
        if (tag.minWidth > 0) tagView.minWidth = (tag.minWidth * density).toInt()
        val background = GradientDrawable()
        background.cornerRadius = 2 * density
        background.setColor(parseColor(tag.backgroundColor) ?: Color.TRANSPARENT)
        // A border is drawn only when borderColor parses. Its width is at least 1px, so
        // borderWidth 0.2 at density 2 gives 0.4, which truncates to 0 and is raised to 1.
        parseColor(tag.borderColor)?.let {
            background.setStroke(maxOf(1, (tag.borderWidth * density).toInt()), it)
        }
        tagView.background = background
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.marginEnd = (4 * density).toInt()
        tagView.layoutParams = params
        return tagView
    }

    /**
     * Returns null for an empty string or for one that Color.parseColor rejects with
     * IllegalArgumentException.
     */
    private fun parseColor(color: String?): Int? {
        if (TextUtils.isEmpty(color)) return null
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    companion object {
        const val TAG = "TagLinearLayout"
    }
}
