/*
 * Inflates a title bar layout into this FrameLayout and exposes its back button, title and
 * right-hand text. Each setter passes text, visibility, click listeners or colour straight to one
 * of these views.
 */
package com.lorretro.libdynamic.drn.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.lorretro.libdynamic.R

class KfDynamicDrnTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val backButton: ImageView
    val titleView: TextView

    val rightTextView: TextView

    /**
     * The views are looked up once, at construction. The inflated layout must contain all three
     * ids for these non-null properties to hold views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.kf_drn_title_bar, this)
        backButton = findViewById(R.id.title_bar_back)
        titleView = findViewById(R.id.title_bar_title)
        rightTextView = findViewById(R.id.title_bar_right_text)
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setRightText(text: CharSequence?) {
        rightTextView.text = text
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    fun setRightTextVisibility(visibility: Int) {
        rightTextView.visibility = visibility
    }

    fun setOnRightTextClickListener(listener: OnClickListener?) {
        rightTextView.setOnClickListener(listener)
    }

    fun setRightTextHighlight(highlight: Boolean) {
        // Both values are opaque ARGB strings for Color.parseColor: #FF7F00FF when highlighted,
        // grey #FF666666 otherwise.
        val colorStr = if (highlight) "#FF7F00FF" else "#FF666666"
        rightTextView.setTextColor(Color.parseColor(colorStr))
    }

    fun setOnBackClickListener(listener: OnClickListener?) {
        backButton.setOnClickListener(listener)
    }
}
