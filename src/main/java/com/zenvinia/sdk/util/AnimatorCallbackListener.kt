package com.zenvinia.sdk.util

import android.animation.Animator

/**
 * 动画监听
 */
class AnimatorCallbackListener(
    private val onRepeat: (Animator) -> Unit = AnimatorNoOp1,
    private val onEnd: (Animator) -> Unit = AnimatorNoOp2,
    private val onCancel: (Animator) -> Unit = AnimatorNoOp3,
    private val onStart: (Animator) -> Unit = AnimatorNoOp4
) : Animator.AnimatorListener {

    /**
     * 动画取消
     */
    override fun onAnimationCancel(animation: Animator) = onCancel(animation)

    /**
     * 动画执行结束
     */
    override fun onAnimationEnd(animation: Animator) = onEnd(animation)

    /**
     * 动画重复执行
     */
    override fun onAnimationRepeat(animation: Animator) = onRepeat(animation)

    /**
     * 动画开始执行
     */
    override fun onAnimationStart(animation: Animator) = onStart(animation)

}
