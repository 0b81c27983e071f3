/*
 * Builds a horizontal row of star ImageViews once, at construction. The star count (default 5) and
 * the filled and empty drawables come from the ScoreView styleable attributes. setScore repaints
 * each star as filled, half or empty. The attrs field carries the constructor's attribute set into
 * initStars.
 */
package com.sdk.address.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.sdk.util.DpUtil
import com.sdk.address.R

class ScoreView : LinearLayout {
    private val starViews: MutableList<ImageView> = ArrayList()
    private var goodScoreImg = R.drawable.poi_score_star_filled
    private var badScoreImg = R.drawable.poi_ic_start_grey
    /**
     * The half-star drawable is fixed and is not read from attributes.
     */
    private val halfScoreImg = R.drawable.half_score_img
    private var attrs: AttributeSet? = null

    constructor(context: Context?) : super(context) {
        initStars()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // This must be set before initStars, which reads it. The one-argument constructor leaves
        // it null, so the defaults apply.
        this.attrs = attrs
        initStars()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.attrs = attrs
        initStars()
    }

    private fun initStars() {
        orientation = HORIZONTAL
        val styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.ScoreView)
        val nums = styleAttrs.getInt(R.styleable.ScoreView_nums, 5)
        goodScoreImg = styleAttrs.getResourceId(R.styleable.ScoreView_good_score_img, R.drawable.poi_score_star_filled)
        badScoreImg = styleAttrs.getResourceId(R.styleable.ScoreView_bad_score_img, R.drawable.poi_ic_start_grey)
        styleAttrs.recycle()
        // Each star is 10dp square and has a 4dp end margin, except the last star, which has none.
        for (i in 0 until nums) {
            val imageView = ImageView(context)
            imageView.setImageResource(badScoreImg)
            val params = MarginLayoutParams(DpUtil.dp2px(context, 10f), DpUtil.dp2px(context, 10f))
            if (i != nums - 1) {
                 params.marginEnd = DpUtil.dp2px(context, 4f)
            }
            imageView.layoutParams = params
            starViews.add(imageView)
            addView(imageView)
        }
    }

    /**
     * Stars before index stars are filled, and the star at index stars is half when isLastHalf is
     * set. With 5 views, stars=3 and isLastHalf=true, indexes 0–2 are filled, 3 is half and 4 is
     * empty. If stars is 5 or more, every star is filled.
     */
    fun setScore(stars: Int, isLastHalf: Boolean) {
        for (i in starViews.indices) {
            val starView = starViews[i]
            if (i < stars) {
                starView.setImageResource(goodScoreImg)
            } else if (i == stars && isLastHalf) {
                starView.setImageResource(halfScoreImg)
            } else {
                starView.setImageResource(badScoreImg)
            }
        }
    }
}
