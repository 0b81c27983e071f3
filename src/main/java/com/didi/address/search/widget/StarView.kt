/*
 * A single star cell. initViews inflates the layout into this FrameLayout and keeps its background
 * layout, the accurate_star fill view and the inner star image. The setters then resize or
 * recolour those children, and StarBar configures each cell before adding it.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.didi.address.R

class StarView : FrameLayout {
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private var backgroundLayout: FrameLayout? = null
    private var accurateStar: View? = null
    private var innerStar: ImageView? = null

    /**
     * Runs from every constructor. If the layout lacks one of these ids, that field stays null and
     * the setters that use it do nothing.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.address_search_star_view, this)
        backgroundLayout =
            this.findViewById(R.id.star_background_layout)
        accurateStar = this.findViewById(R.id.accurate_star)
        innerStar = this.findViewById(R.id.iv_star)

    }

    /**
     * Sizes the fill view to a fraction of the background's width, read from the params already
     * set, so setStarViewWidth must come first; a 40 px width with 0.5 gives 20 px.
     */
    fun setAccurateStar(scaleValue: Float) {
        backgroundLayout?.run {
            val width = (layoutParams.width * scaleValue).toInt()
            val layoutParams =
                FrameLayout.LayoutParams(width, this.layoutParams.height)
            accurateStar?.layoutParams = layoutParams
        }
    }

    /**
     * Replaces the background layout's background with a rounded shape in the star background
     * colour.
     */
    fun setCornerRadius(cornerRadius: Float) {
        backgroundLayout?.run {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.cornerRadius = cornerRadius
            gradientDrawable.setColor(ContextCompat.getColor(context, R.color.address_search_star_bg))
            background = gradientDrawable
        }
    }

    /**
     * Changes the existing params in place without reassigning them, which StarBar does before the
     * cell is added.
     */
    fun setInnerStarHeight(height: Int) {
        innerStar?.layoutParams?.run {
            this.height = height
        }
    }

    fun setInnerStarWidth(width: Int) {
        innerStar?.layoutParams?.run {
            this.width = width
        }
    }

    /**
     * Also makes the fill view visible, whatever its earlier visibility.
     */
    fun setStarBackground(drawable: Drawable) {
        accurateStar?.visibility = View.VISIBLE
        accurateStar?.background = drawable
    }

    fun setStarBackgroundVisibility(visibility: Int) {
        accurateStar?.visibility = visibility
    }

    fun setStarViewHeight(height: Int) {
        backgroundLayout?.layoutParams?.run {
            this.height = height
        }
    }

    fun setStarViewWidth(width: Int) {
        backgroundLayout?.layoutParams?.run {
            this.width = width
        }
    }
}
