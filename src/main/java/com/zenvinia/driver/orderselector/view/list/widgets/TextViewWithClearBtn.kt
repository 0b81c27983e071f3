/*
 * A text view with a start icon on the left and, on the right, a placeholder icon while empty or a
 * clear icon once it has text. The icons are read from styled attributes at construction. Every
 * setText call swaps the right icon to match the new length. A touch released over the clear
 * icon's strip empties the text, which brings back the placeholder, and then notifies the
 * registered clear listener.
 */
package com.zenvinia.driver.orderselector.view.list.widgets

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.didi.sdk.tools.widgets.KfTextView
import com.zenvinia.driver.register.dpToPx
import com.zenvinia.passenger.R

/**
 * 带清除按钮的文本框
 */
class TextViewWithClearBtn : KfTextView {
    private var clearDrawable: Drawable? = null
    private var placeholderDrawable: Drawable? = null
    private var startDrawable: Drawable? = null

    private var clearClickListener: OnClearBtnClickListener? = null

    /**
     * Reused on every touch so no Rect is allocated per event; it holds screen coordinates.
     */
    private val textBounds = Rect()
    private val dp10: Int by lazy { 10.dpToPx }

    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.TextViewWithClearBtn
        )
        // Indices 0, 1 and 2 of the styleable array fill the start, clear and placeholder
        // drawables. A missing attribute leaves its field null.
        array.getDrawable(0)?.run {
            startDrawable = this
        }
        array.getDrawable(2)?.run {
            placeholderDrawable = this
        }
        array.getDrawable(1)?.run {
            clearDrawable = this
        }
        array.recycle()

        // The drawables only exist from this point, so the icons are applied here for whatever
        // text the view already holds.
        updateCompoundDrawables()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        updateCompoundDrawables()
    }

    private fun updateCompoundDrawables() {
        setCompoundDrawablesWithIntrinsicBounds(
            startDrawable,
            null,
            if (length() <= 0) placeholderDrawable else clearDrawable,
            null
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Only a finger release counts, and only while there is text and a clear icon.
        if (length() > 0 && clearDrawable != null && event.action == MotionEvent.ACTION_UP) {
            getGlobalVisibleRect(textBounds)
            // Narrows the view's on-screen rectangle to the right strip made of padding plus icon
            // width. Example: right 1000, padding 20 and icon 48 give left 932. The test below
            // uses raw screen coordinates to match.
            textBounds.left = textBounds.right - paddingRight - clearDrawable!!.intrinsicWidth
            if (textBounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
                // Clearing goes through setText, so the placeholder icon is back before the
                // listener runs.
                text = ""
                clearClickListener?.onClearClick(this)
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    fun setOnClearBtnClickListener(listener: OnClearBtnClickListener) {
        this.clearClickListener = listener
    }

    interface OnClearBtnClickListener {
        fun onClearClick(view: View)
    }
}
