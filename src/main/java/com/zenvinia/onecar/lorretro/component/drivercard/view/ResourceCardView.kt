/*
 * Fills a resource card from a CarResourceModel with a background image or color, an optional
 * icon, highlighted text, and an optional outlined button that logs a click event and opens a
 * link. The layout is inflated during construction, and its children are looked up once into
 * fields. bind then runs its four steps in order, each reading the same model, so a null model
 * hides the icon and button and gets the default background.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenvinia.onecar.lorretro.component.drivercard.model.CarResourceModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.openH5
import com.kf.universal.pay.onecar.util.DisplayUtil

/**
 * 资源卡片
 */
open class ResourceCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToRoot set to true, inflate returns this FrameLayout, so the lookups below search
     * the whole inflated tree. getLayoutId is called here, while the base class is still being
     * constructed, so an override must not read its own subclass fields.
     */
    private val _contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, true)
    private val _iconImage = _contentView.findViewById<ImageView>(R.id.iv_icon)
    private val _text = _contentView.findViewById<MarqueTextView>(R.id.tv_text)
    private val _button = _contentView.findViewById<TextView>(R.id.resource_tip_btn)
    private val _bgImage = _contentView.findViewById<ImageView>(R.id.iv_bg)

    /**
     * The card layout; subclasses may supply another one with the same view ids.
     */
    open fun getLayoutId(): Int = R.layout.v_driver_card_resource

    fun bind(model: CarResourceModel?) {
        loadBackground(model)
        loadIcon(model?.icon)
        bindText(model)
        bindButton(model)
    }

    private fun loadBackground(model: CarResourceModel?) {
        // The background is chosen in this order: bgUrl, then bgColor, then the fixed default. The
        // loaded image becomes the background of iv_bg, not its source.
        if (!model?.bgUrl.isNullOrBlank()) {
            Glide.with(context).load(model?.bgUrl).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    _bgImage.background = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // no-op
                }
            })
            return
        }

        if (!model?.bgColor.isNullOrBlank()) {
            try {
                // parseColor accepts #RRGGBB, #AARRGGBB or a color name. A value such as "#FFF"
                // throws, the catch swallows it, and the default color below is used.
                _bgImage.setBackgroundColor(Color.parseColor(model?.bgColor))
                return
            } catch (ex: Exception) {
                // no-op
            }
        }
        _bgImage.setBackgroundColor(Color.parseColor("#FAE9DB"))
    }

    private fun loadIcon(icon: String?) {
        // A null or blank icon hides the image view, so an icon from an earlier bind does not stay
        // visible.
        if (icon.isNullOrBlank()) {
            _iconImage.visibility = View.GONE
            return
        }

        _iconImage.visibility = View.VISIBLE
        Glide.with(context).load(icon).into(_iconImage)
    }

    private fun bindText(model: CarResourceModel?) {
        if (_text == null) return
        _text.visibility = View.VISIBLE
        _text.text = model?.text
        try {
            // If textColor is null or unparsable, the exception is ignored and the view keeps its
            // current text color.
            _text.setTextColor(Color.parseColor(model?.textColor))
        } catch (ex: Exception) {
            // no-op
        }

        // If highlighting with hintTextColor throws, the call is retried with a fixed fallback
        // color. Its result replaces the plain text assigned above.
        var richText = try {
            HighlightUtil.highlightWithHexColor(model?.text, model?.hintTextColor)
        } catch (ex: Exception) {
            HighlightUtil.highlightWithHexColor(model?.text, "#804813")
        }
        _text.text = richText
    }

    private fun bindButton(model: CarResourceModel?) {
        val shape = GradientDrawable()
        // 未配置时使用默认描边颜色
        val borderColor = if (model?.buttonBorderColor.isNullOrBlank()) {
            "#FDCD9A"
        } else {
            model?.buttonBorderColor
        }
        // A blank buttonText hides the button and returns before the stroke, text color and click
        // listener are touched.
        if (model?.buttonText.isNullOrBlank()) {
            _button.visibility = View.GONE
            return
        }

        _button.text = model?.buttonText
        _button.visibility = View.VISIBLE
        try {
            // One try block covers the border color, the shape and the text color, so an
            // unparsable border color also skips the shape background and the text color. The
            // stroke is 1 pixel wide and the corners are 14dp.
            shape.setStroke(1, Color.parseColor(borderColor))
            shape.cornerRadius = DisplayUtil.dp2px(context, 14f).toFloat()
            _button.background = shape
            _button.text = model?.buttonText
            _button.setTextColor(Color.parseColor(model?.buttonTextColor))
        } catch (e: Exception) {
            // no-op
        }
        // The click logs the model's type before opening the link. Without a link the listener is
        // cleared, so a rebound card does not keep opening the previous model's link.
        if (!model?.buttonJumpLink.isNullOrBlank()) {
            _button.setOnClickListener {
                LorreTroOmegaHelper.trackEvent("kf_dri_card_resource_ck", "module", model?.type)
                context.openH5(model?.buttonJumpLink!!)
            }
        } else {
            _button.setOnClickListener(null)
        }
    }
}
