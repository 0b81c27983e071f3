package com.zenvinia.onecar.lorretro.component.homecard.view

import android.content.Context
import android.view.View
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IXpanelModifier
import com.zenvinia.onecar.lorretro.widgets.HomeEmotionView
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData

/**
 * Stands in for the missing home card view: the home panel card showing the config's emotion
 * banner through [HomeEmotionView] (its default content until the config arrives).
 */
class HomeCardView(context: Context) : IHomeCardView {

    private val emotionView = HomeEmotionView(context)
    private var modifier: IXpanelModifier? = null

    init {
        emotionView.bindEmotionInfo(null)
    }

    override fun getView(): View = emotionView

    /** Keeps the panel that holds the card; the card itself changes nothing in it. */
    override fun applyXpanelModifier(modifier: IXpanelModifier?) {
        this.modifier = modifier
    }

    override fun updateEmotion(emotionInfo: LorreTroConfigData.LorreTroEmotionInfo?) {
        emotionView.bindEmotionInfo(emotionInfo)
    }

    override fun resetEmotion() {
        emotionView.bindEmotionInfo(null)
    }
}
