/*
 * Horizontal row of star views whose count and side margins come from XML attributes. Taps and
 * setRating both set mRating and repaint the stars: stars before the chosen one are selected, the
 * chosen one is animated and the rest are cleared. The listener is called only when a tap picks a
 * new star.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.didi.sdk.map.mappoiselect.util.DimenUtil
import com.zenvinia.onecar.R

class AnimaRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val ratingViews = ArrayList<RatingView>()
    private val ratingSize: Int
    var mRating: Int? = DEFAULT_RATING
    private val ratingMargin: Float
    var isShowRating = true
    private var ratingChangeListener: OnRatingChangeListener? = null

    companion object {
        private const val DEFAULT_RATING = 0
    }

    init {
        val ta = getContext().obtainStyledAttributes(attrs, R.styleable.AnimaRatingBar)
        // Without a rating_size attribute the count is 0, and the bar has no stars.
        ratingSize = ta.getInt(R.styleable.AnimaRatingBar_rating_size, 0)
        ratingMargin = ta.getFloat(R.styleable.AnimaRatingBar_rating_margin, 0f)
        ta.recycle()

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        for (i in 1..ratingSize) {
            val ratingView = RatingView(getContext())
            ratingViews.add(ratingView)
            val params: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(
                DimenUtil.dip2px(getContext(), 40f),
                DimenUtil.dip2px(getContext(), 40f)
            )
            // rating_margin is in dp and is applied to both the left and right sides of each 40dp
            // star.
            params.setMargins(
                DimenUtil.dip2px(getContext(), ratingMargin),
                0,
                DimenUtil.dip2px(getContext(), ratingMargin),
                0
            )
            addView(ratingView, params)
        }

        ratingViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                when {
                    // When the bar is not clickable, taps do nothing and mRating is unchanged.
                    !isClickable -> {
                    }
                    // Tapping the star that is already chosen clears the rating to 0 without
                    // notifying the listener.
                    mRating == index + 1 -> {
                        mRating = 0
                        ratingViews.forEach {
                            it.showDefRating()
                        }
                    }
                    else -> {
                        // Example: tapping the third star (index 2) sets mRating to 3, selects
                        // indices 0 and 1, animates index 2 and clears the rest.
                        mRating = index + 1
                        ratingViews.forEachIndexed { i, ratingView ->
                            when {
                                i < index -> ratingView.showSelRating()
                                i == index -> ratingView.showAnima()
                                else -> ratingView.showDefRating()
                            }
                        }
                        ratingChangeListener?.onRatingChange(index+1)
                    }
                }
            }
        }
    }

    fun setOnRatingBarChangeListener(listener: OnRatingChangeListener){
        ratingChangeListener = listener
    }

    @SuppressLint("CheckResult")
    fun setRating(rating: Int, isAnima: Boolean = true){
        this.mRating = rating
        // mRating is stored even when the stars are hidden, so a later tap is compared against it.
        // The listener is never called from here.
        if(!isShowRating) return
        ratingViews.forEachIndexed { index, view ->
            when {
                index < rating - 1 -> view.showSelRating()
                // With isAnima false the chosen star is drawn selected without the animation. A
                // rating of 0 or less matches no index here, so every star is cleared.
                index == rating - 1 -> {
                    if(isAnima) {
                        ratingViews[index].showAnima()
                    } else {
                        ratingViews[index].showSelRating()
                    }
                }
                else -> view.showDefRating()
            }
        }
    }

    interface OnRatingChangeListener {
        fun onRatingChange(rating: Int)
    }
}
