/*
 * Shared do-nothing default for the cancel callback of AnimatorCallbackListener.
 */
package com.zenvinia.sdk.util

import android.animation.Animator

/**
 * 无操作3
 */
internal object AnimatorNoOp3 : (Animator) -> Unit {

    override fun invoke(p1: Animator) {
        // no-op
    }

}
