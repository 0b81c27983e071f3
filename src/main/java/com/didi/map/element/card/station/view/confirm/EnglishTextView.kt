/*
 * A FrameLayout that shows content text followed by a tag, and moves the tag (and any overflowing
 * text) to a second line when one line is too narrow. The setters only store values; nothing
 * reaches the child views until update() is called. update() applies sizes, colour and text to the
 * first-line TextView, then posts adjustLineLayout. Once the first line has a layout,
 * adjustLineLayout picks one of three arrangements: overflow text plus tag on line two, tag alone
 * on line two, or everything on line one. setTagStyle then styles whichever tag view is used.
 */
package com.didi.map.element.card.station.view.confirm

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView

import com.didi.map.element.draw.R
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.map.element.utils.setColor
import com.didi.map.element.utils.setStrokeColor
import com.didi.map.element.utils.setTColor
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.model.poi.AddressAttribute

/**
 * 内容后跟标签的文本控件,一行放不下时换到第二行显示
 */
class EnglishTextView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val oneLineText: TextView
    private val twoLineText: TextView
    private val oneLineTag: TextView
    private val twoLineTag: TextView

    private var content: SpannableString? = null
    private var tagContent = ""
    private var contentTextColor = resources.getColor(R.color.map_station_address_text_normal)
    private var contentTextSize = resources.getDimension(R.dimen.map_station_address_text_middle)
    private var tagTextSize = resources.getDimension(R.dimen.map_station_address_text_tag)
    private var showTag = false
    private var tagTextColor: String? = null
    private var tagBgColor: String? = null
    private var tagStrokeColor: String? = null
    /**
     * Applied only when a stroke colour is set; otherwise the stroke is drawn in the background
     * colour with width 0.
     */
    private var tagStrokeWidth = 0

    /**
     * Used only to measure the tag's text width; update() gives it the tag text size so the
     * measurement matches the tag views.
     */
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Colour ranges given as location/length offsets into the full content; adjustLineLayout
     * shifts them onto the part moved to the second line.
     */
    private var addressAttributes: List<AddressAttribute>? = null

    fun setContent(content: SpannableString?) {
        this.content = content
    }

    fun setContentTextColor(contentTextColor: Int) {
        this.contentTextColor = contentTextColor
    }

    fun setContentTextSize(contentTextSize: Float) {
        this.contentTextSize = contentTextSize
    }

    fun setShowTag(isShowTag: Boolean) {
        showTag = isShowTag
    }

    fun setTagBgColor(tagBgColor: String?) {
        this.tagBgColor = tagBgColor
    }

    fun setTagContent(tagContent: String) {
        this.tagContent = tagContent
    }

    fun setTagStrokeColor(tagStrokeColor: String?) {
        this.tagStrokeColor = tagStrokeColor
    }

    fun setTagStrokeWidth(tagStrokeWidth: Int) {
        this.tagStrokeWidth = tagStrokeWidth
    }

    fun setTagTextColor(tagTextColor: String?) {
        this.tagTextColor = tagTextColor
    }

    fun setTagTextSize(tagTextSize: Float) {
        this.tagTextSize = tagTextSize
    }

    fun setTextAttribute(attrs: List<AddressAttribute>?) {
        addressAttributes = attrs
    }

    init {
        val view = inflate(context, R.layout.mapelement_view_english_text, this)
        oneLineText = view.findViewById(R.id.tv_one_line)
        twoLineText = view.findViewById(R.id.tv_two_line)
        oneLineTag = view.findViewById(R.id.tv_one_tag)
        twoLineTag = view.findViewById(R.id.tv_two_tag)
    }

    /**
     * Call after the setters, since this and the posted adjustLineLayout read the stored fields.
     */
    fun update() {

        textPaint.textSize = tagTextSize
        oneLineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
        twoLineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
        oneLineTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        twoLineTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)

        oneLineText.setTextColor(contentTextColor)
        twoLineText.setTextColor(contentTextColor)

        oneLineText.text = content
        // Posted so the line count and widths are read after the new text has been laid out; if no
        // layout exists yet, adjustLineLayout returns without changing anything.
        oneLineText.post {
            adjustLineLayout(this)
        }
    }


    /**
     * With showTag false the tag view is hidden and nothing else is applied. Otherwise the view's
     * background is cast to GradientDrawable and edited in place, so a tag background of another
     * drawable type throws ClassCastException.
     */
    private fun setTagStyle(tagTV: TextView) {
        if (!showTag) {
            tagTV.visibility = GONE
            return
        }

        val drawable = tagTV.background as GradientDrawable
        tagBgColor?.let {
            drawable.setColor(it)
        }
        this.tagStrokeColor?.let {
            drawable.setStrokeColor(tagStrokeWidth, it)
        } ?: run {
            tagBgColor?.let {
                drawable.setStrokeColor(0, it)
            }
        }

        tagTextColor?.let {
            tagTV.setTColor(it)
        }

        tagTV.text = tagContent
        tagTV.background = drawable
        tagTV.visibility = VISIBLE
    }

    companion object {
        internal fun adjustLineLayout(englishTextView: EnglishTextView) {
            if (englishTextView.oneLineText.layout == null) {
                return
            }

            val oneLineText = englishTextView.oneLineText
            val textPaint = englishTextView.textPaint
            val oneLineTag = englishTextView.oneLineTag
            val twoLineText = englishTextView.twoLineText
            val twoLineTag = englishTextView.twoLineTag

            // More than one line means the content itself wrapped, so its remainder goes to the
            // second-line view with the tag after it.
            if (oneLineText.lineCount > 1) {//换行
                // Leaves room for the tag plus 8dp. Example: view 300px, tag 60px, 8dp = 24px at
                // density 3 gives a maxWidth of 216px.
                twoLineText.maxWidth = englishTextView.measuredWidth - textPaint.measureText(englishTextView.tagContent).toInt() - MapElementCommonUtil.dip2px(englishTextView.context, 8f)


                // Offset of the first character on the second line; content from here to the end
                // is copied into twoLineText.
                var start = oneLineText.layout.getLineStart(1)
                englishTextView.addressAttributes?.let { addressAttributes ->//需要设置颜色

                    val spannableString = SpannableString(englishTextView.content?.subSequence(start, englishTextView.content!!.length)?.toString())
                    for (address in addressAttributes) {
                        // Skips attributes with no colour and ranges that end before the second
                        // line starts.
                        if (!TextUtils.isEmpty(address.color) && start <= address.location + address.length) {
                            // Color.parseColor rejects malformed colours and setSpan rejects
                            // ranges past the substring's end; either failure is logged and only
                            // that attribute is skipped.
                            try {
                                val grayColorSpan = ForegroundColorSpan(Color.parseColor(address.color))
                                // Offsets are moved into the substring and the start is clamped to
                                // 0. Example: start 10, location 8, length 5 gives span 0..3, so
                                // the first three characters of line two are coloured.
                                var lengthStart = address.location - start
                                lengthStart = lengthStart.coerceAtLeast(0)
                                val lengthEnd = address.location - start + address.length
                                spannableString.setSpan(grayColorSpan, lengthStart, lengthEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            } catch (exception: Exception) {
                                PoiBaseBamaiLog.i("PoiSelectAddressAdapter", "address.extend_info.displayName_attribute color Error, color: ${address.color}")
                            }
                        }
                    }
                    twoLineText.text = spannableString
                } ?: run {
                    // Without attributes the remainder is set as plain text with no spans.
                    twoLineText.text = englishTextView.content?.subSequence(start, englishTextView.content!!.length)?.toString()
                }

                twoLineText.visibility = VISIBLE
                // The first-line tag is hidden and the second-line tag is shown after the wrapped
                // text, which gets 4dp right padding.
                oneLineTag.visibility = GONE
                englishTextView.setTagStyle(twoLineTag)
                twoLineText.setPadding(0, 0, MapElementCommonUtil.dip2px(englishTextView.context, 4f), 0)
            } else {//未换行
                if (oneLineText.layout.getLineWidth(0) + textPaint.measureText(englishTextView.tagContent).toInt() + MapElementCommonUtil.dip2px(englishTextView.context, 8f) > englishTextView.measuredWidth && englishTextView.showTag) {//一行宽度一行不够
                    oneLineTag.visibility = GONE
                    englishTextView.setTagStyle(twoLineTag)
                    twoLineText.maxWidth = 0
                    // INVISIBLE with maxWidth 0 keeps the second-line text empty and zero-width,
                    // so the tag sits at the start of line two.
                    twoLineText.visibility = INVISIBLE
                    twoLineText.setPadding(0, 0, 0, 0)
                } else {
                    // Reached when the tag fits beside the text or is hidden; setTagStyle hides it
                    // when showTag is false.
                    twoLineText.visibility = GONE
                    englishTextView.setTagStyle(oneLineTag)
                    twoLineTag.visibility = GONE
                    oneLineText.setPadding(0, 0, MapElementCommonUtil.dip2px(englishTextView.context, 4f), 0)
                }
            }
        }

    }

}
