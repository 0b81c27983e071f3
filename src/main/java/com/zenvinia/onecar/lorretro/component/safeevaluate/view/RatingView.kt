/*
 * Shows one rating star: a 40dp image of the default star with a 40dp Lottie view centred on top
 * of it. The Lottie view starts hidden. showAnima plays the rating animation over the hidden
 * image, then swaps in the selected-star drawable through showSelRating when it ends.
 * showDefRating stops the animation and reloads the default drawable.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.didi.sdk.map.mappoiselect.util.DimenUtil
import com.zenvinia.onecar.R

/*
 *  星级item样式
 */
class RatingView: FrameLayout{
    val imageView:ImageView?
    private val animationView: LottieAnimationView?

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr){
        imageView = ImageView(context)
        imageView?.setImageResource(R.drawable.kf_ic_safe_ratingbar_def)
        var imageViewParams =  FrameLayout.LayoutParams(DimenUtil.dip2px(context, 40f), DimenUtil.dip2px(context, 40f)).apply {
            gravity = Gravity.CENTER
        }
        addView(imageView, imageViewParams)

        animationView = LottieAnimationView(context)
        var animationViewParams =  FrameLayout.LayoutParams(DimenUtil.dip2px(context, 40f), DimenUtil.dip2px(context, 40f)).apply {
            gravity = Gravity.CENTER
        }
        addView(animationView, animationViewParams)
        animationView?.visibility = View.GONE //预先隐藏起动画
    }

    fun showAnima(){
        animationView?.run {
            // A repeatCount of 0 plays the animation once with no repeats.
            repeatCount = 0
            setAnimation(R.raw.rating)
            playAnimation()
            visibility = View.VISIBLE
        }
        imageView?.visibility = View.INVISIBLE
        // When playback ends, the Lottie view is hidden and the selected star drawable takes its
        // place.
        animationView?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animationView?.visibility = View.INVISIBLE
                showSelRating()
            }
        })
    }
    /**
     * Resets to the unselected state: cancels any running animation, removes the Lottie view from
     * layout with GONE, and loads the default star through Glide.
     */
    fun showDefRating(){
        animationView?.cancelAnimation()
        animationView?.visibility = View.GONE
        imageView?.run {
            visibility = View.VISIBLE
            Glide.with(context).load(R.drawable.kf_ic_safe_ratingbar_def).into(this)
        }
    }
    /**
     * Shows the image again and loads the selected drawable through Glide; it does not touch the
     * Lottie view.
     */
    fun showSelRating(){
        imageView?.run {
            visibility = View.VISIBLE
            Glide.with(context).load(R.drawable.kf_ic_safe_ratingbar_sel).into(this)
        }
    }
}
