package com.kf.universal.pay.onecar.view.listener

import com.kf.universal.pay.sdk.method.model.SignGuideModel

/**
 * Guide bubble listener
 */
interface ISignBubbleGuideListener {
    /**
     * Check need to show guide bubble
     */
    fun checkShowGuideBubble(guideModel: SignGuideModel?)

    /**
     * Hide showing guide bubble
     */
    fun hideGuideBubble()
}
