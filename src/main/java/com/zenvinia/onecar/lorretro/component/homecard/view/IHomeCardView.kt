package com.zenvinia.onecar.lorretro.component.homecard.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IXpanelModifier
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData

/**
 * Stands in for the missing view contract of the home card ("home_card"): the emotion banner fed
 * from the config, inside the home panel that it may modify.
 */
interface IHomeCardView : IView {
    fun applyXpanelModifier(modifier: IXpanelModifier?)

    fun updateEmotion(emotionInfo: LorreTroConfigData.LorreTroEmotionInfo?)

    fun resetEmotion()
}
