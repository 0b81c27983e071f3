/*
 * A ViewFlipper that rotates a list of item views, forwarding item clicks with their list index
 * and reporting which index becomes visible. setViews replaces the children, attaches the click
 * callbacks, starts flipping and reports index 0. After that, each change of the shown child is
 * reported through setDisplayedChild.
 */
package com.lorretro.sfcar.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import com.lorretro.sfcar.R

class KFSFCMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }

    interface OnItemVisibleListener {
        fun onItemVisible(position: Int)
    }

    private var itemClickListener: OnItemClickListener? = null
    private var itemVisibleListener: OnItemVisibleListener? = null
    private var context: Context? = null

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    init {
        this.context = context
        // Sets the time between automatic flips to 5000 milliseconds.
        flipInterval = 5000
    }

    /**
     * 设置动画效果
     */
    fun setAnimation() {
        // Must be called explicitly to load the in and out animations, using the context stored at
        // construction.
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.sfc_anim_marquee_in)
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.sfc_anim_marquee_out)
    }

    /**
     * 手动设置显示view后，也要刷新visible
     */
    override fun setDisplayedChild(whichChild: Int) {
        // ViewAnimator's showNext/showPrevious also land here. The index is reported after
        // wrapping, so it is always the position shown.
        super.setDisplayedChild(whichChild)
        itemVisibleListener?.onItemVisible(displayedChild)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        itemClickListener = onItemClickListener
    }

    fun setOnItemVisibleListener(onItemVisibleListener: OnItemVisibleListener?) {
        this.itemVisibleListener = onItemVisibleListener
    }

    /**
     * 初始化添加View
     */
    fun setViews(views: List<View>?) {
        // A null or empty list returns early and keeps the current children and flipping state.
        if (views == null || views.isEmpty()) {
            return
        }
        removeAllViews()
        val count = views.size
        for (i in 0 until count) {
            // Each listener captures its own index, so with three views a tap on the third reports
            // position 2.
            views[i].setOnClickListener { itemClickListener?.onItemClick(i, views[i]) }
            addView(views[i])
        }
        startFlipping()
        itemVisibleListener?.onItemVisible(DEFAULT_INDEX)
    }

    override fun startFlipping() {
        // With zero or one child, flipping is never started, so a single item stays shown without
        // automatic switching.
        if (childCount > 1) {
            super.startFlipping()
        }
    }
}
