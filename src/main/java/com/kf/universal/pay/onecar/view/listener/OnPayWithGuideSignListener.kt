/*
 * Adds sign-guide callbacks to the pay-method click listener: a tap on a guide model, and a
 * selection change at a position.
 */
package com.kf.universal.pay.onecar.view.listener

import androidx.annotation.Nullable
import com.kf.universal.pay.sdk.method.model.SignGuideModel

/**
 * @description SignGuide的点击事件回调
 */
interface OnPayWithGuideSignListener : OnPayMethodClickListener {

    fun onSignGuideClick(@Nullable model: SignGuideModel)

    fun onSignGuideSelected(position: Int, model: SignGuideModel, isSelected: Boolean)
}
