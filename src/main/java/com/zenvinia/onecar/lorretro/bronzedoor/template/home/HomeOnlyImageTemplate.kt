/*
 * Shows an image-only emotion card whose view is created once and reused. onLoad does nothing
 * unless the model has a background URL. When it does, it sets the page background, reports a show
 * event, and loads the model into the view with a click-tracking callback. The companion exposes a
 * fixed card height.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.view.View
import com.zenvinia.onecar.lorretro.bronzedoor.template.BaseHomeNativeTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.model.EmotionOnlyImageModel
import com.zenvinia.onecar.lorretro.bronzedoor.view.EmotionOnlyImgView
import com.zenvinia.onecar.lorretro.template.home.IBronzeDoorHomeView
import com.zenvinia.sdk.util.KotlinUtils

class HomeOnlyImageTemplate : BaseHomeNativeTemplate<EmotionOnlyImageModel?>() {
    private var onlyImgView: EmotionOnlyImgView? = null

    override fun onCreateView(context: Context): View? {

        // The existing view is returned on repeated calls, so state loaded into it persists.
        if (onlyImgView == null) {
            onlyImgView = EmotionOnlyImgView(context)
        }
        return onlyImgView
    }

    override fun onLoad(data: EmotionOnlyImageModel?) {
        super.onLoad(data)
        data?.bgUrl?.let { bgUrl ->
            (bdPage as? IBronzeDoorHomeView)?.run {
                setEmotionBackground(bgUrl)
                // The qualified this is needed because inside run, this refers to the page.
                this@HomeOnlyImageTemplate.trackShowEvent("kf_new_benefit_skin_sw", null)
            }
            onlyImgView?.loadData(data) {
                this.trackClickEvent("kf_new_benefit_skin_ck", null)
            }
        }
    }

    override fun onDestroy() {

    }
    companion object{
        /**
         * Computed once when the companion is first used and shared by every instance.
         */
        private val emotionHeight = KotlinUtils.getDp(62)
        fun getOnlyImgViewEmotionHeight(): Int =  emotionHeight
    }

}
