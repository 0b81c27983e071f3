/*
 * Shows the new-user emotion widget. onCreateView creates and keeps a NewUserEmotionView. onLoad
 * binds a non-null model to it and, when the model has a background URL, sets that URL as the
 * page's emotion background.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.view.View
import com.zenvinia.onecar.lorretro.bronzedoor.template.BaseHomeNativeTemplate
import com.zenvinia.onecar.lorretro.template.home.IBronzeDoorHomeView
import com.zenvinia.onecar.lorretro.widgets.NewUserEmotionView
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.misconfig.model.NewUserEmotion

class HomeNewUserTemplate: BaseHomeNativeTemplate<NewUserEmotion?>() {

    var mView: NewUserEmotionView? = null

    override fun onCreateView(context: Context): View {
        LogUtil.logDebugRemote("BDTemplate onCreate HomeNewUserTemplate")
        mView = NewUserEmotionView(context)
        return mView!!
    }

    override fun onLoad(data: NewUserEmotion?) {
        super.onLoad(data)
        LogUtil.logDebugRemote("BDTemplate onLoad HomeNewUserTemplate $data")

        // A null model skips binding, so the view gets no update from this load.
        data?.let { mView?.bindEmotion(it, 1001, null) }
        // The null check smart-casts data, so bgUrl is passed without a non-null assertion.
        if (data?.bgUrl != null) {

            (bdPage as? IBronzeDoorHomeView)?.setEmotionBackground(data.bgUrl)
        }
    }

    override fun onDestroy() {

    }
}
