/*
 * Shows a SpannableString that is stored by setContent and only put on screen when update() is
 * called. The constructor sets the text size from a dimension resource and makes tvOneLine refer
 * to the view itself.
 */
package com.sdk.address.widget

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.sdk.address.R

class EnglishTextView : androidx.appcompat.widget.AppCompatTextView {

    /**
     * This value is not displayed until update() copies it into text, so calling setContent alone
     * leaves the screen unchanged.
     */
    internal var content: SpannableString? = null

    lateinit var tvOneLine: TextView

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, android.R.attr.textViewStyle) {}

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        val scale = resources.getDimension(R.dimen.poi_one_address_text_tag)
        val mTagTextPaintSmall = TextPaint(Paint.ANTI_ALIAS_FLAG)
        // The unit is pixels because getDimension has already converted the resource to pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.poi_one_address_text_middle))
        tvOneLine = this
    }

    fun setContent(content: SpannableString?) {
        this.content = content
    }

    fun setContentTextSize(textSize: Float) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    fun setContentTextColor(@ColorInt textColor: Int) {
    }

    fun setShowTag(isShowTag: Boolean) {}

    fun update() {
        text = content
    }

}
