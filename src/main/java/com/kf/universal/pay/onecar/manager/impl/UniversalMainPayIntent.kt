/*
 * Lists every intent the main pay screen can send as one sealed class, so a when over it can cover
 * all cases. Cases with a payload are data classes compared by value, and cases with no payload
 * are singleton objects. ShowViewComplete is a plain class, so each instance equals only itself.
 */
package com.kf.universal.pay.onecar.manager.impl

import com.kf.universal.pay.onecar.manager.IManagerIntent

sealed class UniversalMainPayIntent : IManagerIntent {
    data class PayMethodClick(val channelId: Int, val url: String) : UniversalMainPayIntent()
    data class PayMethodChange(val channelID: Int, val selected: Boolean) : UniversalMainPayIntent()
    data class AddChannelID(val channelID: Int) : UniversalMainPayIntent()
    data class RemoveChannelID(val channelID: Int) : UniversalMainPayIntent()
    data class GoodsClick(val goodsId: String, val cartAction: Int) : UniversalMainPayIntent()
    data class TimesCardID(val timesCardID: String) : UniversalMainPayIntent()

    data class ShowOtherView(val state: Int) : UniversalMainPayIntent()

    /**
     * As objects, each of these is a single shared instance, so every PayBtnClick sent is equal to
     * every other.
     */
    object PayBtnClick : UniversalMainPayIntent()
    object BackClick : UniversalMainPayIntent()
    object UpdatePayInfo : UniversalMainPayIntent()
    /**
     * @param isConfirmArrival: 用于 展示的是否是 我已到账的UI
     *  */
    data class ShowNormalView(val isConfirmArrival: Boolean) : UniversalMainPayIntent()
    /**
     * Has the same fields as PayMethodChange but is a separate type, so a branch matching one
     * never receives the other.
     */
    data class CheckBoxClick(val channelId: Int, val selected: Boolean) : UniversalMainPayIntent()
    data class DeductionClick(val url: String) : UniversalMainPayIntent()
    object OnQuestionFeeClick : UniversalMainPayIntent()
    data class OnExplainViewClick(val url: String) : UniversalMainPayIntent()
    /** Sent after every part of the pay view has been bound for a new model. */
    class ShowViewComplete : UniversalMainPayIntent()
}
