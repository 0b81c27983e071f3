/*
 * Inflates a banner showing an icon and a rotating text switcher. The theme chooses the text
 * color, which is stored in a field and only takes effect the next time text is set. So bind sets
 * the theme before setting text, and setTheme alone does not recolor text that is already shown.
 * Every text update reconfigures, reloads and restarts the switcher, and detaching from the window
 * stops it.
 */
package com.zenvinia.onecar.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.widgets.TextSwitcherView
import com.zenvinia.rider.R

class EmotionBannerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var iconView: ImageView
    private var textSwitcher: TextSwitcherView
    private var textColor = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_emotion_banner_view, this, true)
        iconView = findViewById(R.id.emotion_icon)
        textSwitcher = findViewById(R.id.emotion_text)
        // Stops the switcher whenever the view leaves the window.
        textSwitcher.addOnAttachStateChangeListener(object :View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }
            override fun onViewDetachedFromWindow(v: View?) {
                textSwitcher.stop()
            }

        })

    }

    fun setIcon(url: String?) {
        // A null url leaves the current icon unchanged.
        if (url != null) {
            Glide.with(context).load(url).into(iconView)
        }
    }

    /**
     * Theme 1 selects white text; any other value selects the black color resource.
     */
    fun setTheme(theme: Int) {
        setColorStyle(theme == 1)
    }

    fun setText(text: String?) {
        val list = mutableListOf<String>()
        // A null text results in an empty contents list, not a skipped update.
        if (text != null) {
            list.add(text)
        }
        applyContents(list)
    }

    fun setText(texts: List<String?>?) {
        applyContents(texts)
    }

    /**
     * Does nothing unless the switcher's layout params are FrameLayout params.
     */
    fun setTextGravity(gravity: Int) {
        (textSwitcher.layoutParams as? FrameLayout.LayoutParams)?.apply {
            this.gravity = gravity
        }
    }

    private fun applyContents(list: List<String?>?) {
        textSwitcher.configureText(12, textColor)
        // Null entries are dropped before the contents are handed over.
        textSwitcher.setContents(list?.filterNotNull()?.let { ArrayList(it) })
        textSwitcher.start()
    }

    private fun setColorStyle(day: Boolean) {
        textColor = if (day) {
            ResourcesHelper.getColor(context, R.color.white)
        } else {
            ResourcesHelper.getColor(context, R.color.color_000000)
        }
    }

    /**
     * Sets a fixed drawable as the icon and shows text as a single entry.
     */
    fun showLabel(type: Int, text: String) {
        iconView.setImageResource(R.drawable.kf_emotion_label_faster)
        setText(text)
    }

    fun bind(iconUrl: String?, text: String?, theme: Int?) {
        // A null theme keeps the color chosen earlier.
        theme?.let {
            setTheme(it)
        }
        setIcon(iconUrl)
        setText(text)
    }
}
