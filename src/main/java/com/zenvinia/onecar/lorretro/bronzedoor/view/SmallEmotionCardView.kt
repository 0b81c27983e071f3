/*
 * Reuses ResourceCardView unchanged except for the layout, v_small_emotion_card, returned from
 * getLayoutId.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.view

import android.content.Context
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.drivercard.view.ResourceCardView

class SmallEmotionCardView(context: Context) : ResourceCardView(context) {
    override fun getLayoutId(): Int {
        return R.layout.v_small_emotion_card
    }
}
