package com.zenvinia.onecar.lorretro.component.estimateform.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.lorretro.widgets.NewUserEmotionView
import com.zenvinia.sdk.misconfig.model.NewUserEmotion

/**
 * Top area of the estimate form: the new-user emotion card when one is valid, otherwise a line of
 * text over an optional background image.
 */
class FormEmotionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val bgView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val textView = TextView(context)
    private var emotionView: NewUserEmotionView? = null

    init {
        addView(bgView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bindEmotion(emotion: NewUserEmotion?, text: String?, bgUrl: String?) {
        visibility = View.VISIBLE
        if (emotion?.verifyNotNull() == true) {
            // The emotion view is created once and reused while emotion data keeps arriving.
            val view = emotionView ?: NewUserEmotionView(context).also {
                emotionView = it
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            view.bindEmotion(emotion, 1030)
            view.visibility = View.VISIBLE
            hideTopText()
        } else {
            emotionView?.visibility = View.GONE
            textView.text = text
            textView.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
            if (bgUrl.isNullOrBlank()) {
                bgView.setImageDrawable(null)
                bgView.visibility = View.GONE
            } else {
                Glide.with(context).load(bgUrl).into(bgView)
                bgView.visibility = View.VISIBLE
            }
        }
    }

    fun hideTopText() {
        textView.visibility = View.GONE
        bgView.visibility = View.GONE
    }

    fun hideEmotion() {
        emotionView?.visibility = View.GONE
        hideTopText()
    }
}
