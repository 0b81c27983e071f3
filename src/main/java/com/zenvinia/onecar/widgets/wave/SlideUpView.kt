/*
 * Inflates the slide-up layout into this frame, has Glide load the arrow drawable into its image
 * once at construction, and offers a caption setter that also switches the caption's visibility.
 */
package com.zenvinia.onecar.widgets.wave

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.rider.R

class SlideUpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {
    /**
     * With attachToRoot true, inflate adds the layout's children to this FrameLayout and returns
     * this view itself, so later lookups search this view's own tree.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.slide_up_view, this, true)
    init {
        // 使用Glide加载图标
        val imageView = rootView.findViewById<ImageView>(R.id.slide_up_arrow)
        Glide.with(context).load(R.drawable.slide_up).into(imageView)
    }

    /**
     * Shows content under the arrow; null or empty hides the text.
     */
    fun setContent(content: CharSequence?) {
        val contentView = rootView.findViewById<TextView>(R.id.slide_up_content)
        contentView.text = content
        contentView.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
