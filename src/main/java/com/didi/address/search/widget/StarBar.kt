/*
 * Builds a star rating row in a horizontal, vertically centred LinearLayout, followed by the score
 * as text. The six-argument setStar adds maxStar StarView children, fills those below the score
 * and gives the last partial one a fractional fill. The one-argument setStar instead inflates a
 * single star strip and sets the width of its coloured background in dp from the score. Both
 * append their views and end with addScoreText; nothing here removes earlier children.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.didi.address.R
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.UiUtils

import kotlin.math.ceil
import kotlin.math.floor

class StarBar : LinearLayout {

    /**
     * Number of StarViews the six-argument setStar creates; setMaxStar must be called before it to
     * take effect.
     */
    private var maxStar = 5

    companion object {
    }

    constructor(context: Context?) : super(context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setMaxStar(starCount: Int) {
        maxStar = starCount
    }

    /**
     * Size arguments of zero or less keep the StarView's own layout values. Star i is filled when
     * i < score, so for score 3.5 and five stars, indices 0 to 3 are filled and index 3 is the
     * partial one.
     */
    fun setStar(
        score: Float,
        width: Int = 0,
        height: Int = 0,
        radius: Float = 0f,
        starWidth: Int = 0,
        starHeight: Int = 0
    ) {
        // Only compared below: a score of zero or less leaves every star unfilled, but the row
        // itself is not hidden.
        val visibility = if (score > 0) {
            VISIBLE
        } else {
            GONE
        }
        for (i in 0 until maxStar) {
            val isHighLight = i < score
            val starView = StarView(context)
            if (width > 0) {
                starView.setStarViewWidth(width)
            }
            if (height > 0) {
                starView.setStarViewHeight(height)
            }
            if (radius > 0) {
                starView.setCornerRadius(radius)
            }
            if (starWidth > 0) {
                starView.setInnerStarWidth(starWidth)
            }
            if (starHeight > 0) {
                starView.setInnerStarHeight(starHeight)
            }
            if (visibility == View.VISIBLE && isHighLight) {
                // True only for the last filled star when score has a fraction. Its fill is
                // score*10 mod 10 times 0.1, so 3.5 gives 35 % 10 = 5, times 0.1 = 0.5 of the
                // background width. For an integer score such as 4, index 3 gives 4 > 4, which is
                // false, and that star is drawn whole.
                if (i + 1 <= maxStar && (i + 1) > score) {
                    //设置半星
                    starView.setAccurateStar((score * 10f % 10f * 0.1f))
                    val background = if (radius > 0) {
                        val selectBgColor =
                            ContextCompat.getColor(context, R.color.address_search_filter_brand_text_selected_bg)
                        // RoundRectShape takes x/y radius pairs for top-left, top-right,
                        // bottom-right and bottom-left, so only the left corners are rounded and
                        // the partial fill keeps a square right edge.
                        val radiuses = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
                        val selectShape = RoundRectShape(radiuses, null, null)
                        val bgShape = ShapeDrawable(selectShape)
                        bgShape.paint.color = selectBgColor
                        bgShape.paint.style = Paint.Style.FILL_AND_STROKE
                        bgShape
                    } else {
                        context.resources.getDrawable(R.drawable.address_star_half_selected_bg)
                    }
                    starView.setStarBackground(background)
                } else {
                    //设置整星
                    val background = if (radius > 0) {
                        // A whole star gets the same colour with all four corners rounded.
                        val gradientDrawable = GradientDrawable()
                        gradientDrawable.cornerRadius = radius
                        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.address_search_filter_brand_text_selected_bg))
                        gradientDrawable
                    } else {
                        context.resources.getDrawable(R.drawable.address_star_selected_bg)
                    }
                    starView.setStarBackground(background)
                }
                starView.setStarBackgroundVisibility(View.VISIBLE)
            } else {
                //背景不显示
                starView.setStarBackgroundVisibility(View.GONE)
            }
            addView(starView)

        }
        addScoreText(score)


    }


    /**
     * Inflates the score label and appends it after the stars with a 6 dp right margin and a 1 dp
     * bottom margin. The text is Float.toString, so 5f shows as 5.0, and the size of 12 is in sp.
     */
    private fun addScoreText(score: Float) {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.poi_one_address_score_view,
            null
        ) as TextView
        layout.let { scoreView ->
            scoreView.text = score.toString()
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                0,
                0,
                DisplayUtils.dip2px(context, 6f),
                DisplayUtils.dip2px(context, 1f)
            )
            scoreView.layoutParams = params
            scoreView.textSize = 12f
            addView(scoreView)
        }
    }


    /**
     * Draws one inflated star strip with a two-colour left-to-right gradient whose left corners
     * are rounded, and sets the width of star_bg_view in dp from score; 0, 4.9 and 5 have fixed
     * sizes.
     */
    fun setStar(score: Float) {
        val starView: View =
            LayoutInflater.from(context).inflate(R.layout.address_search_star_layout, null)
        val starBgView = starView.findViewById<View>(R.id.star_bg_view)
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.parseColor("#FF9A0D"), Color.parseColor("#FF5E0D"))
        )
        val starBgViewHeight = UiUtils.dip2px(context, 11f)
        val starBgRadius = UiUtils.dip2px(context, 3f).toFloat()
        gradientDrawable.cornerRadii = floatArrayOf(
            starBgRadius,
            starBgRadius,
            0f,
            0f,
            0f,
            0f,
            starBgRadius,
            starBgRadius
        )
        val secondPointValue = score % 1
        val dScore = score.toDouble()
        val floor = floor(dScore).toInt()
        when {
            // Zero collapses the background to 0 by 0, so no part of the strip is coloured.
            score == 0f -> {
                val params = RelativeLayout.LayoutParams(0, 0)
                starBgView.layoutParams = params
            }
            // An exact float match; 4.9 gets a fixed 48.5 dp instead of the formula below.
            score == 4.9f -> {
                val starWidth = UiUtils.dip2px(context, 48.5f).toFloat()
                val params = RelativeLayout.LayoutParams(starWidth.toInt(), starBgViewHeight)
                starBgView.layoutParams = params
            }
            // A full score takes 51.5 dp and rounds all four corners, replacing the left-only
            // radii set above.
            score == 5f -> {
                gradientDrawable.cornerRadius = starBgRadius
                val starWidth = UiUtils.dip2px(context, 51.5f).toFloat()
                val params = RelativeLayout.LayoutParams(starWidth.toInt(), starBgViewHeight)
                starBgView.layoutParams = params
            }
            // Whole scores below 5: for 4 the width is 51.5 - 6.5 - 0 - 1.5 - 4 = 39.5 dp, and for
            // 3 it is 51.5 - 13 - 2.5 - 1.5 - 4 = 30.5 dp.
            secondPointValue.compareTo(0.0) == 0 -> {
                val starWidth = UiUtils.dip2px(
                    context,
                    (51.5f - (5 - score) * 6.5f - (5 - score - 1) * 2.5f - 1.5f - 4).toFloat()
                ).toFloat()
                val params = RelativeLayout.LayoutParams(starWidth.toInt(), starBgViewHeight)
                starBgView.layoutParams = params
            }
            else -> {
                // Fractional scores: 3.5 gives upStar 4 and 51.5 - 9.75 - 2.5 - 4 = 35.25 dp.
                val upStar = ceil(dScore).toFloat()
                val starWidth =
                    UiUtils.dip2px(context, 51.5f - 6.5f * (5f - score) - 2.5f * (5f - upStar) - 4)
                        .toFloat()
                val params = RelativeLayout.LayoutParams(starWidth.toInt(), starBgViewHeight)
                starBgView.layoutParams = params
            }

        }
        starBgView.background = gradientDrawable
        addView(starView)
        // The view was inflated without a parent, so addView gave it LinearLayout default params;
        // the cast relies on that, which is why the margin is set after adding.
        val params = starView.layoutParams as LayoutParams
        params.setMargins(0, 0, UiUtils.dip2px(context, 4f), 0)
        starView.layoutParams = params
        addScoreText(score)
    }


}
