/*
 * Lays out an English address name with an optional tag, choosing between one row and two once the
 * text has been measured. Callers store the content, sizes, colours and tag style through setters
 * and then call update(). update() applies sizes and colours to the child TextViews, sets the full
 * text on oneLineView and posts adjustTagLayout. That pass reads oneLineView's layout: a wrapped
 * name is split so the rest goes to twoLineView with the tag after it; a single line keeps the tag
 * beside it when it fits, and otherwise the tag moves alone to the second row.
 */
package com.didi.map.synctrip.departure.ui.card

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.didi.map.synctrip.sdk.R
import com.didi.map.synctrip.sdk.utils.setColor
import com.didi.map.synctrip.sdk.utils.setStrokeColor
import com.didi.map.synctrip.sdk.utils.setTColor
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.model.poi.AddressAttribute

/**
 * The four child views come from the layout inflated in init and are looked up once. The
 * two-argument constructor is the one used when the view is inflated from XML.
 */
class EnglishTextView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val oneLineView: TextView
    private val twoLineView: TextView
    private val oneTagView: TextView
    private val twoTagView: TextView

    /**
     * Used only by adjustTagLayout to estimate the tag's width, with its size copied from
     * tagTextSize at the start of update().
     */
    private val textPaint: TextPaint

    private var contentText: SpannableString? = null
    /**
     * Empty until setTagContent is called; the width checks measure this string, so an empty tag
     * measures 0.
     */
    private var tagContent: String = ""
    private var contentTextSize: Float = 0f
    private var tagTextSize: Float = 0f
    private var contentTextColor: Int = 0
    private var tagTextColor: String? = null
    private var tagBgColor: String? = null
    private var tagStrokeColor: String? = null
    private var tagStrokeWidth: Int = 0
    private var showTag: Boolean = false
    /**
     * Colour ranges indexed into the full content. They are read only when the name wraps, to
     * recolour the second-row substring.
     */
    private var textAttributes: List<AddressAttribute>? = null

    init {
        View.inflate(getContext(), R.layout.sync_departure_english_text_view, this)
        oneLineView = findViewById(R.id.tv_one_line)
        twoLineView = findViewById(R.id.tv_two_line)
        oneTagView = findViewById(R.id.tv_one_tag)
        twoTagView = findViewById(R.id.tv_two_tag)
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        // These defaults hold until a setter replaces them. The sizes are in pixels, which matches
        // the COMPLEX_UNIT_PX used in update().
        contentTextColor = context.resources.getColor(R.color.sync_address_text_normal)
        contentTextSize = context.resources.getDimension(R.dimen.sync_address_text_middle)
        tagTextSize = context.resources.getDimension(R.dimen.sync_address_text_tag)
    }

    fun setContent(contentTag: SpannableString?) {
        this.contentText = contentTag
    }

    fun setTagContent(tagContent: String) {
        this.tagContent = tagContent
    }

    fun setContentTextColor(contentTextColorTag: Int) {
        this.contentTextColor = contentTextColorTag
    }

    fun setContentTextSize(contentTextSizeTag: Float) {
        this.contentTextSize = contentTextSizeTag
    }

    fun setTagTextSize(tagTextSizeTag: Float) {
        this.tagTextSize = tagTextSizeTag
    }

    fun setTagTextColor(tagTextColor: String?) {
        this.tagTextColor = tagTextColor
    }

    fun setTagBgColor(tagBgColor: String?) {
        this.tagBgColor = tagBgColor
    }

    fun setTagStrokeColor(tagStrokeColor: String?) {
        this.tagStrokeColor = tagStrokeColor
    }

    fun setTagStrokeWidth(tagStrokeWidth: Int) {
        this.tagStrokeWidth = tagStrokeWidth
    }

    fun setShowTag(showTag: Boolean) {
        this.showTag = showTag
    }

    fun setTextAttribute(textAttributes: List<AddressAttribute>?) {
        this.textAttributes = textAttributes
    }


    /**
     * Call this after the setters. Only oneLineView gets text here; twoLineView and the tags are
     * filled in adjustTagLayout, which is posted because the line count and line width exist only
     * after layout.
     */
    fun update() {
        textPaint.textSize = tagTextSize
        oneLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
        twoLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
        oneTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        twoTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        oneLineView.setTextColor(contentTextColor)
        twoLineView.setTextColor(contentTextColor)
        oneLineView.setText(contentText)
        oneLineView.post { adjustTagLayout(this) }
    }


    /**
     * Hides the view when showTag is false. Without a stroke colour, the border takes the
     * background colour at width 0; with neither colour set, the drawable keeps what it already
     * had.
     */
    private fun setTagStyle(tagTV: TextView) {
        if (!showTag) {
            tagTV.visibility = View.GONE
            return
        }
        val gradientDrawable: GradientDrawable = tagTV.background as GradientDrawable
        if (tagBgColor != null) {
            gradientDrawable.setColor(tagBgColor!!)
        }
        if (tagStrokeColor != null) {
            gradientDrawable.setStrokeColor(tagStrokeWidth, tagStrokeColor!!)
        } else if (tagBgColor != null) {
            gradientDrawable.setStrokeColor(0, tagBgColor!!)
        }
        if (tagTextColor != null) {
            tagTV.setTColor(tagTextColor!!)
        }
        tagTV.text = tagContent
        tagTV.setBackground(gradientDrawable)
        tagTV.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun adjustTagLayout(englishTextView: EnglishTextView) {

            if (englishTextView.oneLineView.layout == null) {
                return
            }
            val twoLineViewLineCount = englishTextView.oneLineView.lineCount
            // The name wrapped, so twoLineView's width is capped to leave room for the tag. With a
            // measured width of 300, a tag measuring 60 and dip2px(8f) returning 16, maxWidth
            // becomes 300 - 60 - 16 = 224.
            if (twoLineViewLineCount > 1) {
                val secondLineStart: Int = englishTextView.oneLineView.layout.getLineStart(1)
                englishTextView.twoLineView.maxWidth =
                    englishTextView.getMeasuredWidth() - englishTextView.textPaint.measureText(
                        englishTextView.tagContent).toInt() - CommonPoiSelectUtil.dip2px(
                        englishTextView.context, 8f)
                // The substring from the second line's start is taken as plain text, so any spans
                // in contentText are lost. Colours come back only from textAttributes, shifted by
                // secondLineStart: with secondLineStart 20, a range at 15 of length 10 becomes
                // 0..5, while one at 5 of length 10 ends at 15 and is skipped.
                if (englishTextView.textAttributes != null) {
                    val word =
                        SpannableString(
                            englishTextView.contentText?.let {
                                it.subSequence(secondLineStart, it.length).toString()
                            })
                    for (add: AddressAttribute in englishTextView.textAttributes!!) {
                        if (!TextUtils.isEmpty(add.color)) {
                            // line2 start 位置大于汉字的title，就不需要调整了
                            if (secondLineStart > add.location + add.length) {
                                continue
                            }
                            // A bad colour string and a range past the substring's end both throw.
                            // The catch logs and drops that one span and keeps the rest.
                            try {
                                word.setSpan(ForegroundColorSpan(Color.parseColor(add.color)),
                                    (add.location - secondLineStart).coerceAtLeast(0),
                                    add.location + add.length - secondLineStart,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            } catch (e: java.lang.Exception) {
                                PoiBaseBamaiLog.i("PoiSelectAddressAdapter",
                                    "address.extend_info.displayName_attribute color Error, color: " + add.color)
                            }
                        }
                    }
                    englishTextView.twoLineView.setText(word)
                } else {
                    englishTextView.twoLineView.setText(
                        englishTextView.contentText?.let {
                            it.subSequence(secondLineStart, it.length).toString()
                        })
                }
                englishTextView.twoLineView.setVisibility(View.VISIBLE)
                englishTextView.oneTagView.setVisibility(View.GONE)
                englishTextView.setTagStyle(englishTextView.twoTagView)
                englishTextView.twoLineView.setPadding(0,
                    0,
                    CommonPoiSelectUtil.dip2px(englishTextView.context, 4f),
                    0)
            } else {
                // Single line: the tag moves to the second row when the line width plus the tag
                // width plus dip2px(8f) exceeds the view's width and a tag is to be shown. For a
                // view 260 wide, 200 + 60 + 16 = 276 moves it; with showTag false, the else branch
                // runs and setTagStyle hides oneTagView.
                val oneLineWidth = englishTextView.oneLineView.layout.getLineWidth(0)
                val tagWidth = englishTextView.textPaint.measureText(
                    englishTextView.tagContent).toInt()
                if (oneLineWidth + tagWidth + CommonPoiSelectUtil.dip2px(
                        englishTextView.context,
                        8f) > englishTextView.getMeasuredWidth() && englishTextView.showTag) {
                    englishTextView.oneTagView.setVisibility(View.GONE)
                    englishTextView.setTagStyle(englishTextView.twoTagView)
                    // twoLineView stays in the layout as INVISIBLE with a max width of 0 rather
                    // than GONE, so the second row shows only the tag.
                    englishTextView.twoLineView.setMaxWidth(0)
                    englishTextView.twoLineView.setVisibility(View.INVISIBLE)
                    englishTextView.twoLineView.setPadding(0, 0, 0, 0)
                } else {
                    englishTextView.twoLineView.setVisibility(View.GONE)
                    englishTextView.setTagStyle(englishTextView.oneTagView)
                    englishTextView.twoTagView.setVisibility(View.GONE)
                    englishTextView.oneLineView.setPadding(0,
                        0,
                        CommonPoiSelectUtil.dip2px(englishTextView.context, 4f),
                        0)
                }
            }
        }
    }
}
