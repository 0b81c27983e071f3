/*
 * Shows the native emotion widget on the home page. onCreateView builds a HomeEmotionView and
 * keeps it. onLoad then binds the config entry to that view and passes the entry's background URL
 * to the page. If onLoad runs before onCreateView, the null-safe call skips binding.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.view.View
import com.zenvinia.onecar.lorretro.bronzedoor.template.BaseHomeNativeTemplate
import com.zenvinia.onecar.lorretro.template.home.IBronzeDoorHomeView
import com.zenvinia.onecar.lorretro.widgets.HomeEmotionView
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData

class HomeEmotionTemplate: BaseHomeNativeTemplate<LorreTroConfigData.LorreTroEmotionInfo>() {
    var mView: HomeEmotionView? = null

    override fun onCreateView(context: Context): View {
        LogUtil.logDebugRemote("BDTemplate onCreate HomeEmotionTemplate")
        mView = HomeEmotionView(context)
        return mView!!
    }

    override fun onLoad(data: LorreTroConfigData.LorreTroEmotionInfo?) {
        super.onLoad(data)
        LogUtil.logDebugRemote("BDTemplate onLoad HomeEmotionTemplate $data")
        mView?.bindEmotionInfo(data)
        // Only a non-null bgUrl replaces the page background; a null one leaves the current
        // background in place.
        if (data?.bgUrl != null) {
            (bdPage as? IBronzeDoorHomeView)?.setEmotionBackground(data?.bgUrl!!)
        }
    }

    override fun onDestroy() {

    }
}
