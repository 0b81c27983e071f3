package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.one.login.LoginFacade
import com.didi.sdk.util.ResourcesHelper
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementAction
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData.DefaultButtonData
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.rider.R

/**
 * Full-width "call now" button of the estimate card. A tap sends the order for the "now" tab, or
 * starts the login flow when nobody is logged in.
 */
class EstimateButtonView(
    context: Context
) : BaseEstimateElement<DefaultButtonData>(context) {

    override val layoutRes: Int
        get() = R.layout.kf_layout_estimate_button

    override val isFullWidth: Boolean
        get() = true

    private var gradientAnimator: ValueAnimator? = null

    init {
        mElementView.findViewById<ImageView>(R.id.estimate_btn_img).setOnClickListener {
            if (!LoginFacade.isLoggedIn()) {
                LoginFacade.goToLogin(context)
                return@setOnClickListener
            }
            actionListener?.invoke(EstimateElementAction.SendOrderAction("now"))
        }
        mElementView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                gradientAnimator?.cancel()
            }
        })
    }

    override fun bindView(view: View, data: DefaultButtonData?) {
        if (data == null) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.estimate_btn_text)
            .setTextOrDefault(data.btnText, ResourcesHelper.getString(view.context, R.string.send_order))

        val descTv = view.findViewById<TextView>(R.id.estimate_btn_desc)
        descTv.visibility = if (TextUtils.isEmpty(data.btnDesc)) View.GONE else View.VISIBLE
        descTv.text = data.btnDesc
        val iconImg = view.findViewById<ImageView>(R.id.estimate_btn_desc_icon)
        if (TextUtils.isEmpty(data.btnDescIcon)) {
            iconImg.visibility = View.GONE
        } else {
            iconImg.visibility = View.VISIBLE
            Glide.with(view.context).load(data.btnDescIcon).into(iconImg)
        }

        val btnImg = view.findViewById<ImageView>(R.id.estimate_btn_img)
        if (!TextUtils.isEmpty(data.btnBg)) {
            // A server background image takes the place of the styled background.
            gradientAnimator?.cancel()
            Glide.with(view.context).load(data.btnBg).into(btnImg)
        } else if (OneLoginFacade.getStore().isOldUser() && !data.uiControlBtn) {
            // Same rule as the form button: plain style only for an old user without uiControlBtn.
            gradientAnimator?.cancel()
            btnImg.setImageDrawable(null)
            btnImg.setBackgroundResource(R.drawable.bg_button_selector)
        } else {
            btnImg.setImageDrawable(null)
            applyGradient(btnImg)
        }
    }

    private fun applyGradient(btnImg: ImageView) {
        gradientAnimator?.cancel()
        val factory = GradientShaderFactory()
        val drawable = PaintDrawable().apply {
            shape = RectShape()
            shaderFactory = factory
            setCornerRadius(context.resources.getDimension(R.dimen.dp_25))
        }
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = LinearInterpolator()
        animator.repeatMode = ValueAnimator.RESTART
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 2000
        animator.addUpdateListener {
            factory.animValue = it.animatedValue as Float
            // Setting the shape again makes the drawable ask the factory for a new shader.
            drawable.shape = drawable.shape
        }
        animator.start()
        gradientAnimator = animator
        btnImg.background = drawable
    }

    /**
     * Diagonal repeating gradient whose start moves with animValue (0..1), so an animator driving
     * animValue sweeps the colour bands across the button.
     */
    class GradientShaderFactory : ShapeDrawable.ShaderFactory() {

        var animValue = 0f

        override fun resize(width: Int, height: Int): Shader {
            val x = (width * 4 * animValue).toInt()
            val y = (height * 4 * animValue).toInt()
            return LinearGradient(
                (x - width * 4).toFloat(), (y - height * 4).toFloat(),
                (x + width * 2).toFloat(), (y + height * 2).toFloat(),
                COLORS, null, Shader.TileMode.REPEAT
            )
        }

        companion object {
            private val COLORS = intArrayOf(
                0xFFFF009D.toInt(), 0xFF7B00FF.toInt(), 0xFFFF009D.toInt(), 0xFF7B00FF.toInt()
            )
        }
    }
}
