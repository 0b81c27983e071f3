/*
 * Cancels an AnimatorSet after removing its own and its children's listeners.
 */
package com.didi.map.synctrip.sdk.syncv2.base.animator.common

import android.animation.AnimatorSet

fun <T : AnimatorSet> T.stopAnimation() {
    childAnimations?.forEach { it.removeAllListeners() }
    removeAllListeners()
    cancel()
}
