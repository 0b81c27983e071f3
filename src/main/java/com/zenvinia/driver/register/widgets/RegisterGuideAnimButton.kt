/*
 * Gives a text button either a moving four-color gradient or a flat color as its background.
 * applyGradient builds a PaintDrawable whose shader comes from GradientShaderFactory and drives
 * the factory's progress with an endless animator. The animator is cancelled on detach and started
 * again on attach. Each call to applyGradient first drops the previous animator, so at most one
 * runs at a time.
 */
package com.zenvinia.driver.register.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.animation.LinearInterpolator

import androidx.lifecycle.LifecycleObserver

import com.didi.sdk.tools.widgets.KfTextView
import com.zenvinia.driver.util.getColor2
import com.zenvinia.driver.util.parseColorOrDefault
import com.zenvinia.rider.R

/**
 * 入驻活动轻提示框按钮
 */
class RegisterGuideAnimButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : KfTextView(context, attrs, defStyleAttr), LifecycleObserver {

    companion object {
        private val gradientColors = intArrayOf(0xFFFF009D.toInt(), 0xFF7B00FF.toInt(), 0xFFFF009D.toInt(), 0xFF7B00FF.toInt())
    }

    /**
     * Null before applyGradient runs or when the background is a flat color; attaching then starts
     * nothing.
     */
    private var animator: ValueAnimator? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    fun applyGradient(gradientColors: Array<String>?, cornerRadius: Int): Any =
        gradientColors?.takeIf { it.size == 4 }?.mapIndexed { _, it ->
            it.parseColorOrDefault(R.color.color_7F00FF.getColor2())
        }?.toIntArray()?.also {
            resetAnimation()
            val s = GradientShaderFactory(it)
            val d = PaintDrawable().apply {
                shape = RectShape()
                if (cornerRadius > 0) {
                    setCornerRadius(cornerRadius.toFloat())
                }
                shaderFactory = s
            }
            // Progress climbs linearly from 0 to 1 every 2000 ms and restarts, moving the gradient
            // in an endless loop.
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                duration = 2000
                addUpdateListener {
                    s.progress = it.animatedValue as Float
                    // Assigning the same shape again makes the drawable ask the factory for a new
                    // shader at the current progress and redraw itself.
                    d.shape = d.shape
                }
                start()
            }
            background = d
        } ?: run {
            resetAnimation()
            var color = R.color.color_7F00FF.getColor2()
            // The flat color is the first entry if it parses, otherwise the default; a null or
            // empty array keeps the default.
            gradientColors?.getOrNull(0)?.let {
                color = it.parseColorOrDefault(color)
            }
            background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(color, color)).apply {
                this.cornerRadius = cornerRadius.toFloat()
            }
        }

    private fun startAnimation() {
        animator?.let {
            // Restarts an animator that an earlier detach cancelled.
            if (!it.isStarted || !it.isRunning) {
                it.start()
            }
        }
    }

    private fun stopAnimation() {
        animator?.cancel()
    }

    private fun resetAnimation() {
        stopAnimation()
        animator = null
    }

    class GradientShaderFactory(private val colors: IntArray) : ShapeDrawable.ShaderFactory() {

        var progress = 0f

        override fun resize(width: Int, height: Int): Shader {
            // 根据当前宽度按比例移动渐变
            val x = (width * 4f * progress).toInt()
            val y = (height * 4f * progress).toInt()
            return LinearGradient(
                (x - width * 4).toFloat(), (y - height * 4).toFloat(),
                (x + width * 2).toFloat(), (y + height * 2).toFloat(),
                colors, null, Shader.TileMode.REPEAT
            )
        }
    }
}
