/*
 * Shows a right-hand image badge whose layout depends on a mode set with setInit. In modes 1 and
 * 3, a network image becomes the background of a frame that carries fee text, with separate frames
 * for the unfinished and finished data; in mode 2, only a plain image view is shown at a fixed
 * height. setInit should be called before the data setters, which branch on currentState. A swing
 * animation can rock a view back and forth, and a token counter lets a cancel also stop a start
 * that is still waiting in the view's post queue.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.sdk.util.KotlinUtils

class KFWaitCarClaimRightImageView: ConstraintLayout {
    /**
     * Values passed to setInit are compared with these; any other value, such as DEFAULT_STATE 0,
     * matches no branch in the data setters, which leaves the views untouched, and makes
     * startSwingAnimation only cancel.
     */
    private val STATE_CLAIMING = 1
    private val STATE_IMAGE_ONLY = 2
    private val STATE_CLAIMED = 3
    private val rightIconView: ImageView
    private val rightIconText: TextView
    private val startIconFrame: FrameLayout
    private val endIconText: TextView
    private val endIconFrame: FrameLayout
    private var currentState = STATE_CLAIMING
    private var swingAnimator: ObjectAnimator? = null
    /**
     * Bumped on every cancel; a pending start captures it and runs only if it is unchanged.
     */
    private var swingToken = 0
    companion object {
        const val DEFAULT_STATE = 0
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.wait_car_claim_image_layout, this)
        rightIconView = findViewById(R.id.wait_dispatch_right_icon_iv)
        rightIconText = findViewById(R.id.wait_car_claim_right_icon_tv)
        startIconFrame = findViewById(R.id.wait_car_claim_right_start_icon_flt)
        endIconText = findViewById(R.id.wait_car_claim_right_end_icon_tv)
        endIconFrame = findViewById(R.id.wait_car_claim_right_end_icon_flt)
    }

    fun setInit(type: Int) {
        currentState = type
        // Tilts the finished fee text 8° anticlockwise.
        endIconText.rotation = -8f
    }

    fun setUnFinishData(unFinishImgUrl: String, fee: String?) {
        when (currentState) {
            STATE_CLAIMING, STATE_CLAIMED -> {
                rightIconView.visibility = View.GONE
                endIconFrame.visibility = View.GONE
                startIconFrame.visibility = View.VISIBLE
                // The loaded drawable replaces the frame's background once ready; onLoadCleared
                // does nothing, so a cleared load leaves the background as it is.
                ConstantKit.loadImage(context, unFinishImgUrl, 0, object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        startIconFrame.background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
                rightIconText.text = getMultiPropertySpan(fee)
            }
            STATE_IMAGE_ONLY -> {
                rightIconView.visibility = View.VISIBLE
                endIconFrame.visibility = View.GONE
                startIconFrame.visibility = View.GONE
                // Mode 2 uses 61 dp for the unfinished image and 55 dp for the finished one.
                ConstantKit.setHeight(rightIconView, KotlinUtils.getDp(61))
                ConstantKit.loadImage(context, unFinishImgUrl, rightIconView)
            }
        }
    }

    fun setFinishData(finishImgUrl: String, fee: String?) {
        when (currentState) {
            STATE_CLAIMING, STATE_CLAIMED -> {
                rightIconView.visibility = View.GONE
                endIconFrame.visibility = View.VISIBLE
                startIconFrame.visibility = View.GONE
                ConstantKit.loadImage(context, finishImgUrl, 0, object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        endIconFrame.background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
                endIconText.text = getMultiPropertySpan(fee)
            }
            STATE_IMAGE_ONLY -> {
                rightIconView.visibility = View.VISIBLE
                endIconFrame.visibility = View.GONE
                startIconFrame.visibility = View.GONE
                ConstantKit.setHeight(rightIconView, KotlinUtils.getDp(55))
                ConstantKit.loadImage(context, finishImgUrl, rightIconView)
            }
        }

    }

    /**
     * 启动摇摆动画
     */
    fun startSwingAnimation(view: View = startIconFrame, swingAngle: Float = 6f, duration: Long = 200L) {
        when (currentState) {
            STATE_CLAIMING, STATE_CLAIMED -> {
                // Cancelling first leaves at most one animator and, by bumping swingToken, drops
                // any start still waiting to run.
                cancelSwingAnimation()
                val token = swingToken
                // E.g. token 1 is captured here; if cancelSwingAnimation runs before the post
                // executes, swingToken becomes 2 and the runnable returns without animating.
                view.post {
                    if (token != swingToken) return@post
                    // 在 -swingAngle 与 swingAngle 之间往返摇摆
                    swingAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, -swingAngle, swingAngle).apply {
                        this.duration = duration
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.REVERSE
                        start()
                    }
                }
            }
            else -> {
                cancelSwingAnimation()
            }
        }
    }

    /**
     * 停止摇摆动画
     */
    fun cancelSwingAnimation() {
        // Incremented before cancelling so that a start posted earlier sees a different token;
        // cancel leaves the view at whatever angle it had reached.
        swingToken++
        swingAnimator?.cancel()  // 取消动画
        swingAnimator?.removeAllListeners()
        swingAnimator = null
    }
}
