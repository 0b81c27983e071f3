/*
 * Rotates through a list of child views every 5 seconds and reports which index is showing to an
 * optional visibility listener. setViews replaces the children and starts the flipper, and
 * startFlipping only lets it run when there is more than one child. setAnimation must be called
 * separately to get the marquee in and out animations.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import com.zenvinia.onecar.R

class KFMarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewFlipper(context, attrs) {
    private val context: Context? = context
    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }

    interface OnItemVisibleListener {
        fun onItemVisible(position: Int)
    }

    private var itemClickListener: OnItemClickListener? = null
    private var itemVisibleListener: OnItemVisibleListener? = null

    init {
        flipInterval = 5000
    }

    fun setAnimation() {
        val animationIn = R.anim.kf_anim_marquee_in
        inAnimation = AnimationUtils.loadAnimation(context, animationIn)
        outAnimation =
            AnimationUtils.loadAnimation(context, R.anim.kf_anim_marquee_out)
    }


    /**
     * ViewFlipper moves to each next child through this method, so the listener hears every flip;
     * displayedChild is read after super because the requested index is wrapped into range there.
     */
    override fun setDisplayedChild(whichChild: Int) {
        super.setDisplayedChild(whichChild)
        if (itemVisibleListener != null) {
            itemVisibleListener!!.onItemVisible(displayedChild)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        itemClickListener = onItemClickListener
    }

    fun setOnItemVisibleListener(onItemVisibleListener: OnItemVisibleListener?) {
        itemVisibleListener = onItemVisibleListener
    }

    fun setViews(views: List<View>?) {
        views?.let {
            // A null or empty list returns early and leaves the current children showing.
            if (views.isNullOrEmpty()) {
                return
            }
            removeAllViews()
            val size = views.size
            for (i in 0 until size) {
                addView(views[i])
            }
            startFlipping()
            //手动调用，使第一条item曝光
            if (itemVisibleListener != null) {
                itemVisibleListener!!.onItemVisible(0)
            }
        }
    }

    override fun startFlipping() {
        if (childCount > 1) {
            super.startFlipping()
        }
    }
}
