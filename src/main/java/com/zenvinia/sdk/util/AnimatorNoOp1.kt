/*
 * Shared do-nothing default for the repeat callback of AnimatorCallbackListener.
 */
package com.zenvinia.sdk.util

import android.animation.Animator

/**
 * 无操作1
 */
internal object AnimatorNoOp1 : (Animator) -> Unit {

    override fun invoke(p1: Animator) {
        // no-op
    }

}
