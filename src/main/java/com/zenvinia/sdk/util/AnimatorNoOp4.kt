/*
 * Shared do-nothing default for the start callback of AnimatorCallbackListener.
 */
package com.zenvinia.sdk.util

import android.animation.Animator

/**
 * 无操作4
 */
internal object AnimatorNoOp4 : (Animator) -> Unit {

    override fun invoke(p1: Animator) {
        // no-op
    }

}
