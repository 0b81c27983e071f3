/*
 * Shows a given view full screen over a 40% dimmed backdrop and can close with a shrink-and-move
 * animation toward a point. onCreateView inflates the dialog's own layout and moves dynamicView
 * into it, and onStart sizes and dims the window. setAnnotationParams has to run before
 * onViewCreated for the animated back-key close to be installed; dismiss checks the flag each time
 * it is called. executeAnimationToClose clears the flag before animating, so the dismiss call at
 * the end of the animation reaches super.dismiss instead of starting another animation.
 */
package com.lorretro.libdynamic.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.lorretro.libdynamic.R
import com.lorretro.libdynamic.viewmanager.KfDynamicDialogManager

class KfDynamicFullScreenDialog(private val dynamicView: View) : KfDynamicBaseDialog() {
    var dialogView: View? = null
    /**
     * Only true turns on the animated close; null and false both dismiss at once.
     */
    private var isUseAnnotation: Boolean? = false
    private var animationPoint: KfDynamicDialogManager.KfDynamicDialogAnimationPoint? = null
    override fun getLayout(): Int {
        // onCreateView inflates dynamic_fullscreen_dialog itself, so this returns 0 instead of a
        // layout id.
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Window features must be requested before the dialog's content is set, which is why this
        // runs first in onCreateView.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogView = inflater.inflate(R.layout.dynamic_fullscreen_dialog, container)
        (dynamicView.parent as? ViewGroup)?.removeView(dynamicView)
        dialogView?.findViewById<FrameLayout>(R.id.dynamic_fullscreen_container)?.apply {
            addView(dynamicView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }
        return dialogView
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            val window = this.window
            val windowLayoutParams = window?.attributes
            windowLayoutParams?.apply {
                dimAmount = 0.4f
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
            // The edited attributes are written back so the dim amount and FLAG_DIM_BEHIND take
            // effect.
            window?.attributes = windowLayoutParams
            window?.statusBarColor = Color.TRANSPARENT
            // Makes the window fill the screen in both directions instead of wrapping the content.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun initView() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(isUseAnnotation == true) {
            // Clears the window's animation style so only the custom close animation is visible.
            dialog?.window?.setWindowAnimations(0);
            // Back is consumed by returning true, so the dialog's default cancel is replaced by
            // the animated close; other keys return false and keep their normal handling.
            dialog?.setOnKeyListener { _, keyCode, _ ->
                if (keyCode != KeyEvent.KEYCODE_BACK) return@setOnKeyListener false
                executeAnimationToClose()
                return@setOnKeyListener true
            }
        }
    }
    override fun dismiss() {
        if(isUseAnnotation == true) {
            executeAnimationToClose()
        } else {
            super.dismiss()
        }

    }

    private fun executeAnimationToClose() {
        // When dialogView is null, no animation runs and the dialog stays open.
        dialogView?.apply {
            isUseAnnotation = false
            // A missing point gives 0, so the view only shrinks in place; with the point (200,
            // -300) it moves 200 px right and 300 px up while scaling to 0 over 300 ms.
            val x = animationPoint?.x ?: 0.0f
            val y = animationPoint?.y ?: 0.0f
            val scaleXAnimation = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f)
            val scaleYAnimation = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f)
            val translationXAnimation = ObjectAnimator.ofFloat(this, "translationX", 0f, x)
            val translationYAnimation = ObjectAnimator.ofFloat(this, "translationY", 0f, y)
            val animatorSet = AnimatorSet().apply {
                playTogether(scaleXAnimation, scaleYAnimation, translationXAnimation, translationYAnimation)
                duration = 300
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        this@KfDynamicFullScreenDialog.dismiss()
                    }
                })
            }
            animatorSet.start()
        }

    }

    fun setAnnotationParams(isUseAnnotation: Boolean?, animationPoint: KfDynamicDialogManager.KfDynamicDialogAnimationPoint?) {
        this.isUseAnnotation = isUseAnnotation
        this.animationPoint = animationPoint
    }
}
