package com.didi.casper.core.fragment

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * The title bar of a Casper page: a back button, the title the card sets ("setTitle" bridge) and a
 * separator line below.
 */
class CANavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val backView = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_revert)
        contentDescription = "back"
    }
    private val titleView = TextView(context).apply {
        textSize = 17f
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
    }
    private val separator = View(context).apply { setBackgroundColor(Color.LTGRAY) }

    init {
        val size = (44 * resources.displayMetrics.density).toInt()
        addView(backView, LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(separator, LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))
    }

    fun setBackClickListener(listener: () -> Unit) {
        backView.setOnClickListener { listener() }
    }

    /** Takes the card's options: "title" (text) and "color" (title colour, e.g. "#333333"). */
    fun setTitleOptions(options: Map<String, Any?>?) {
        titleView.text = options?.get("title") as? String ?: ""
        parseColor(options?.get("color") as? String)?.let { titleView.setTextColor(it) }
    }

    fun setNavigationBarBackgroundColor(color: String?) {
        parseColor(color)?.let { setBackgroundColor(it) }
    }

    fun setSeparatorSingleLineHidden(hidden: Boolean) {
        separator.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    private fun parseColor(color: String?): Int? =
        if (color.isNullOrEmpty()) null else runCatching { Color.parseColor(color) }.getOrNull()
}
