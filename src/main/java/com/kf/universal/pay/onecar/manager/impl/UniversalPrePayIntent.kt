/*
 * Defines the closed set of intents the pre-pay screen sends: pay and back clicks as singleton
 * objects, and channel, protocol and sign-guide actions as data classes with their payloads.
 */
package com.kf.universal.pay.onecar.manager.impl

import com.kf.universal.pay.onecar.manager.IManagerIntent
import com.kf.universal.pay.sdk.method.model.SignGuideModel

sealed class UniversalPrePayIntent : IManagerIntent {
    object PayBtnClick : UniversalPrePayIntent()
    object BackClick : UniversalPrePayIntent()
    /**
     * A separate type from UniversalMainPayIntent.PayMethodClick despite the same fields, so each
     * screen's handler matches only its own.
     */
    data class PayMethodClick(val channelId: Int, val url: String) : UniversalPrePayIntent()
    data class PayMethodChange(val channelId: Int, val selected: Boolean) : UniversalPrePayIntent()
    data class ProtocolBtnClick(val url: String) : UniversalPrePayIntent()
    /** The sign-without-code button of a channel's sign guide, with the order's total fee (cents). */
    data class OpenWithoutBtnClick(val guideModel: SignGuideModel, val fee: Long) : UniversalPrePayIntent()
}
