/*
 * Shared do-nothing default for the end callback of AnimatorCallbackListener.
 */
package com.zenvinia.sdk.util

import android.animation.Animator

/**
 * 无操作2
 */
internal object AnimatorNoOp2 : (Animator) -> Unit {

    override fun invoke(p1: Animator) {
        // no-op
    }

}
