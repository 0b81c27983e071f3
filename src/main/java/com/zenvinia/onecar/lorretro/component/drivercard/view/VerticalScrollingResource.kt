/*
 * Rotates a list of resource cards by sliding them vertically, using two ResourceCardViews that
 * swap roles after each 400 ms transition. setResourceList resets the index and starts the timer,
 * and rotateRunnable advances the index and reposts itself using each item's showTime. A model
 * that arrives while an animation runs is stored in pendingModel and shown when the animation
 * ends, so only the latest such model is kept.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.lorretro.component.drivercard.model.CarResourceModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper

class VerticalScrollingResource @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val cardA = ResourceCardView(context)
    private val cardB = ResourceCardView(context)
    /**
     * currentCard is the visible card and nextCard the hidden one, and they trade places in
     * onAnimationEnd.
     */
    private var currentCard = cardA
    private var nextCard = cardB

    private var pendingModel: CarResourceModel? = null
    private var animatorSet: AnimatorSet? = null
    private var resourceList: ArrayList<CarResourceModel>? = null
    private var index = 0
    private var currentModel: CarResourceModel? = null

    init {
        addView(cardA, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        })

        cardB.visibility = View.GONE
        addView(cardB, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        })
    }

    fun setCurrentResource(model: CarResourceModel?) {
        currentModel = model
        // Binding now would change a card mid-slide, so the model is played through switchTo when
        // the animation ends.
        if (animatorSet?.isRunning == true) {
            pendingModel = model
            return
        }
        currentCard.bind(model)
    }

    fun setResourceList(info: ArrayList<CarResourceModel>) {
        // An empty list is ignored, and any rotation already scheduled keeps running. A single
        // item is shown without animation or timer.
        if (info.isEmpty()) return
        stopRotation()
        if (info.size == 1) {
            LorreTroOmegaHelper.trackEvent("kf_dri_card_resource_sw", "module", info.first().type)
            setCurrentResource(info.first())
            return
        }

        this.resourceList = info
        this.index = 0
        switchTo(info.first())
        scheduleNext()
    }

    fun stopRotation() {
        UiThreadHandler.removeCallbacks(rotateRunnable)
    }

    private val rotateRunnable = Runnable {
        index += 1
        // Wraps around the list: with 3 items, index 2 becomes 0.
        index %= resourceList?.size!!
        val resourceModel = resourceList?.getOrNull(index)
        if (resourceModel != null) {
            switchTo(resourceModel)
        }
        scheduleNext()
    }

    private fun scheduleNext() {
        // showTime is in seconds, so a value of 5 posts the next switch after 5000 ms. A missing
        // or non-positive value ends the rotation.
        val delay = resourceList?.getOrNull(index)?.showTime ?: -1
        if (delay > 0) {
            UiThreadHandler.postDelayed(rotateRunnable, delay * 1000L)
        }
    }

    fun switchTo(content: CarResourceModel) {
        LorreTroOmegaHelper.trackEvent("kf_dri_card_resource_sw", "module", content.type)

        // The first model ever shown is bound straight onto the visible card, with no slide.
        if (currentModel == null) {
            currentModel = content
            currentCard.bind(content)
            return
        }

        currentModel = content

        if (animatorSet?.isRunning == true) {
            // 正在动画中时记录下来最新的要展示的卡片，当前动画结束时立即展示，防止在动画结束前的过度切换
            pendingModel = content
            return
        }

        nextCard.bind(content)

        animatorSet = AnimatorSet()
        // Both slides use this container's measured height, so before the first layout the slide
        // distance is zero. The start value of animB also resets any offset left on the hidden
        // card from its last slide out.
        val animA = ObjectAnimator.ofFloat(currentCard, View.TRANSLATION_Y, 0f, -measuredHeight.toFloat())
        val animB = ObjectAnimator.ofFloat(nextCard, View.TRANSLATION_Y, measuredHeight.toFloat(), 0f)
        animatorSet?.apply {
            duration = 400
            playTogether(animA, animB)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    nextCard.visibility = View.VISIBLE
                    requestLayout()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    val backup = nextCard
                    nextCard = currentCard
                    currentCard = backup
                    // After the swap, nextCard is the card that slid out, and hiding it leaves
                    // only the new card to lay out.
                    nextCard.visibility = View.GONE
                    requestLayout()
                    pendingModel?.let {
                        switchTo(it)
                        pendingModel = null
                    }
                }
            })
            start()
        }
    }
}
