/*
 * A ViewFlipper that cycles through views given by the caller every 5000 ms. It reports taps with
 * each view's index and announces which child becomes visible. setViews replaces all children,
 * wires up the clicks and starts flipping. setAnimation must be called separately to get the
 * marquee in and out animations.
 */
package com.lorretro.djcar.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import com.lorretro.djcar.R

class KFDJMarqueeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    private val context1: Context? = context

    companion object {
        const val DEFAULT_INDEX = 0
    }
    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }

    interface OnItemVisibleListener {
        /**
         * item显示
         * @param position item位置
         */
        fun onItemVisible(position: Int)
    }

    var onItemVisibleListener: OnItemVisibleListener? = null
    var onItemClickListener: OnItemClickListener? = null

    fun setAnimation() {
        inAnimation = AnimationUtils.loadAnimation(context1, R.anim.dj_anim_marquee_in)
        outAnimation = AnimationUtils.loadAnimation(context1, R.anim.dj_anim_marquee_out)
    }

    override fun setDisplayedChild(whichChild: Int) {
        super.setDisplayedChild(whichChild)
        // Reports displayedChild after the super call, which wraps indices that are out of range.
        // For example, stepping past the last of 3 children reports 0.
        onItemVisibleListener?.onItemVisible(displayedChild)
    }

    fun setViews(views: List<View>?) {
        // A null or empty list leaves the current children and the flipping state unchanged.
        if (views == null || views.isEmpty()) return
        removeAllViews()
        views.forEachIndexed { index, it ->
            it.setOnClickListener {
                // The index is captured per view, so it matches the view's position in this list.
                onItemClickListener?.onItemClick(index, it)
            }
            addView(it)
        }
        startFlipping()
        // Reports the first item right away, because the flipper starts on it.
        onItemVisibleListener?.onItemVisible(DEFAULT_INDEX)
    }

    override fun startFlipping() {
        // With zero or one child, flipping is skipped and a single item stays still.
        if (childCount > 1) {
            super.startFlipping()
        }
    }

    init {
        flipInterval = 5000

    }
}
